/*
 * Holds one author record deserialized from server JSON and turns it into an AuthorEntity for the
 * database. Every field starts as an empty string or zero, so a key missing from the JSON keeps
 * that default. convertToAuthor copies the parsed fields, blanks the social fields the JSON lacks,
 * and fills the slug by parsing pageLink through the slug getter. equals and hashCode compare the
 * same twelve parsed fields and leave out the derived slug.
 */
package com.lorlevex.news.server.json

import android.net.Uri
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.utils.UrlFilter

class RawAuthor {
    @JvmField
    @Expose @SerializedName("id")
    var id: Long = 0

    @JvmField
    @Expose @SerializedName("name")
    val name: String = ""

    @Expose @SerializedName("bio")
    val bio: String = ""

    @JvmField
    @Expose @SerializedName("first_name")
    val firstName: String = ""

    @JvmField
    @Expose @SerializedName("last_name")
    val lastName: String = ""

    @Expose @SerializedName("title")
    val title: String = ""

    @Expose @SerializedName("email")
    val email: String = ""

    @JvmField
    @Expose @SerializedName("organization")
    val organization: String = ""

    @Expose @SerializedName("website")
    val website: String = ""

    @JvmField
    @Expose @SerializedName("avatar_url")
    val avatarUrl: String = ""

    @JvmField
    @Expose @SerializedName("photo_url")
    val photoUrl: String = ""

    @JvmField
    @Expose @SerializedName("page_link")
    val pageLink: String = ""

    /**
     * Prefers the single name; otherwise it joins first and last with a space, so first "Ann" and
     * last "Lee" give "Ann Lee", while two empty parts give a lone space rather than an empty
     * string.
     */
    fun getDisplayName(): String {
        return if (name.isNotEmpty()) {
            name
        } else {
            "$firstName $lastName"
        }
    }

    fun convertToAuthor(): AuthorEntity {
        val author = AuthorEntity()
        author.id = id
        author.firstName = firstName
        author.lastName = lastName
        author.name = name
        author.title = title
        author.bio = bio
        author.email = email
        author.organization = organization
        author.website = website
        // The parsed JSON carries no social fields, so these are set to empty strings.
        author.gplus = ""
        author.twitterId = ""
        author.showTwitter = ""
        author.facebook = ""
        author.avatarUrl = avatarUrl
        author.photoUrl = photoUrl
        author.pageLink = pageLink
        // slug is recomputed from pageLink on each read, so it always matches the pageLink copied
        // above.
        author.slug = slug
        return author
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawAuthor) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (bio != other.bio) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (title != other.title) return false
        if (email != other.email) return false
        if (organization != other.organization) return false
        if (website != other.website) return false
        if (avatarUrl != other.avatarUrl) return false
        if (photoUrl != other.photoUrl) return false
        if (pageLink != other.pageLink) return false

        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, so equal objects get equal hashes; slug
     * needs no place here because it derives from pageLink.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + bio.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + organization.hashCode()
        result = 31 * result + website.hashCode()
        result = 31 * result + avatarUrl.hashCode()
        result = 31 * result + photoUrl.hashCode()
        result = 31 * result + pageLink.hashCode()
        return result
    }

    // The slug is taken from the path of the author's page link
    val slug: String
        get() {
            val uri = Uri.parse(pageLink)
            val path = uri.path
            // A link with no path yields a null path, which is passed on as an empty string.
            return UrlFilter.getAuthorSlugFromPath(path ?: "")
        }
}
