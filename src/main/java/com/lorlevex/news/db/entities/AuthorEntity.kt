/*
 * Room entity for the "authors" table, holding one author's profile fields. Its id is not
 * generated, so callers must supply it. The convertToPostAuthor method copies the display fields
 * into a PostAuthorJoin for a given post and author pair. The equals method uses Commons Lang's
 * EqualsBuilder, and hashCode uses HashCodeBuilder over the same set of fields.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

@Entity(tableName = "authors")
class AuthorEntity {
    /**
     * There is no autoGenerate here, so each row keeps whatever id the caller assigns, and two
     * authors with the same id collide on the primary key.
     */
    @JvmField
    @PrimaryKey
    var id: Long = 0
    @JvmField
    var name: String? = null
    @JvmField
    var bio: String? = null
    @JvmField
    @ColumnInfo(name = "first_name")
    var firstName: String? = null
    @JvmField
    @ColumnInfo(name = "last_name")
    var lastName: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var email: String? = null
    @JvmField
    var organization: String? = null
    @JvmField
    var website: String? = null
    @JvmField
    var gplus: String? = null
    @JvmField
    @ColumnInfo(name = "twitter_id")
    var twitterId: String? = null
    @JvmField
    @ColumnInfo(name = "show_twitter")
    var showTwitter: String? = null
    @JvmField
    var facebook: String? = null
    @JvmField
    @ColumnInfo(name = "avatar_url")
    var avatarUrl: String? = null
    @JvmField
    @ColumnInfo(name = "photo_url")
    var photoUrl: String? = null
    @JvmField
    @ColumnInfo(name = "page_link")
    var pageLink: String? = null
    /**
     * The SQL default of an empty string applies only to inserts or migrations that leave the
     * column out; the Kotlin field itself still starts as null.
     */
    @JvmField
    @ColumnInfo(defaultValue = "''")
    var slug: String? = null
    @JvmField
    @ColumnInfo(name = "post_id")
    var postId: Long = 0

    /**
     * Keys the join row by the postId and authorId arguments, not by this entity's own id and
     * postId fields. Only the display fields are copied; bio, title, email, website, gplus,
     * facebook and pageLink are left out. The slug is passed to the constructor and is set again
     * below.
     */
    fun convertToPostAuthor(postId: Long, authorId: Long): PostAuthorJoin {
        val pa = PostAuthorJoin(postId, authorId, slug)
        pa.name = name
        pa.organization = organization
        pa.firstName = firstName
        pa.lastName = lastName
        pa.avatarUrl = avatarUrl
        pa.photoUrl = photoUrl
        pa.twitterId = twitterId
        pa.showTwitter = showTwitter
        pa.slug = slug
        return pa
    }

    /**
     * Returns false for null or for any other type before the builder runs; the builder then
     * compares fields in order, with null-safe equality for the strings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthorEntity) return false

        return EqualsBuilder()
                .append(id, other.id)
                .append(postId, other.postId)
                .append(name, other.name)
                .append(bio, other.bio)
                .append(firstName, other.firstName)
                .append(lastName, other.lastName)
                .append(title, other.title)
                .append(email, other.email)
                .append(organization, other.organization)
                .append(website, other.website)
                .append(gplus, other.gplus)
                .append(twitterId, other.twitterId)
                .append(showTwitter, other.showTwitter)
                .append(facebook, other.facebook)
                .append(avatarUrl, other.avatarUrl)
                .append(photoUrl, other.photoUrl)
                .append(slug, other.slug)
                .append(pageLink, other.pageLink)
                .isEquals
    }

    /**
     * HashCodeBuilder needs an odd seed and an odd multiplier (17 and 37 here), and it covers the
     * same fields as equals, so equal authors hash equally.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 37)
                .append(id)
                .append(name)
                .append(bio)
                .append(firstName)
                .append(lastName)
                .append(title)
                .append(email)
                .append(organization)
                .append(website)
                .append(gplus)
                .append(twitterId)
                .append(showTwitter)
                .append(facebook)
                .append(avatarUrl)
                .append(photoUrl)
                .append(pageLink)
                .append(postId)
                .toHashCode()
    }
}
