/*
 * Gson model of one lifestyle post. It builds the full web link from uri and a display string from
 * the authors. convertToSimplePost maps the post into the shared SimplePost shape. Fields are
 * read-only outside the class.
 */
package com.lorlevex.news.server.json

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.lorlevex.news.server.json.top.SimplePost

class LifeStylePost {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("uri")
    var uri: String? = null
        private set

    @SerializedName("id")
    var id: Long = 0
        private set

    @SerializedName("publishedAt")
    var publishedAt: Long? = null
        private set

    @SerializedName("subHeading")
    var subHeading: String? = null
        private set

    @SerializedName("postType")
    var postType: String? = null
        private set

    @SerializedName("updatedAt")
    var updatedAt: Int? = null
        private set

    @SerializedName("thumbnail")
    var thumbnail: Thumbnail? = null
        private set

    @SerializedName("authors")
    var authors: List<Author>? = null
        private set

    @SerializedName("primaryTerm")
    var primaryTerm: PrimaryTerm? = null
        private set

    @SerializedName("excerpt")
    var excerpt: String? = null
        private set

    @SerializedName("hits")
    var hits: Int? = null
        private set

    /**
     * This is non-null with a default of false, so a post is treated as allowing comments unless
     * the JSON says otherwise.
     */
    @SerializedName("noComments")
    var noComments: Boolean = false
        private set

    @SerializedName("noAds")
    var noAds: Boolean? = null
        private set

    val postLink: String
        get() {
            return if (TextUtils.isEmpty(uri)) "" else "https://www.news-portal.example$uri"
        }

    fun authorsName(): String {
        val list = authors ?: emptyList()
        // For example, authors named "A" and "B" give "A, B". A null or empty list gives "N/A",
        // and so does a single author with an empty name.
        return list.joinToString(", ") { it.name }.ifEmpty { "N/A" }
    }

    /**
     * link is left empty and summary carries the author names rather than the excerpt. A missing
     * thumbnail gives an empty thumbnail.
     */
    fun convertToSimplePost(): SimplePost {
        // The medium size is the only thumbnail used. A null thumbnail or a null medium value both
        // give "".
        val thumbnailUrl = this.thumbnail?.medium ?: ""
        return SimplePost(
            postId = this.id,
            title = this.title ?: "",
            link = "",
            thumbnail = thumbnailUrl,
            summary = this.authorsName(),
            enableComment = !this.noComments
        )
    }
}
