/*
 * Gson model of one bookmarked post. It can become a SimplePost through convertToSimplePost.
 * Equality and hashing cover every field.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.server.json.top.SimplePost

class BookMarkItem(
    @SerializedName("id")
    @Expose
    val id: Long = 0,

    @SerializedName("user_id")
    @Expose
    val userId: Int? = null,

    @SerializedName("username")
    @Expose
    val username: String? = null,

    @SerializedName("site")
    @Expose
    val site: String? = null,


    @SerializedName("post_id")
    @Expose
    val postId: Long = 0,


    @SerializedName("title")
    @Expose
    val title: String? = null,


    @SerializedName("link")
    @Expose
    val link: String? = null,


    @SerializedName("publish_date")
    @Expose
    val publishDate: Long = 0,


    @SerializedName("updated_date")
    @Expose
    val updatedDate: Long = 0,


    @SerializedName("summary")
    @Expose
    val summary: String? = null,


    @SerializedName("thumbnail")
    @Expose
    val thumbnail: String? = null,

    @SerializedName("created_at")
    @Expose
    val createdAt: Long = 0,


    @SerializedName("updated_at")
    @Expose
    val updatedAt: Long = 0
) {

    /**
     * id comes from postId, not from the bookmark row id. Null text fields become "", and the
     * result always has comments enabled.
     */
    fun convertToSimplePost(): SimplePost {
        // Values absent from BookMarkItem, such as the author list, keep SimplePost's own
        // defaults.
        return SimplePost(
            postId = this.postId,
            title = this.title ?: "",
            link = this.link ?: "",
            thumbnail = this.thumbnail ?: "",
            summary = this.summary ?: "",
            enableComment = true
        )
    }


    /**
     * Compares all thirteen fields. Two bookmarks of the same post whose row id or timestamps
     * differ are therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BookMarkItem
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (username != other.username) return false
        if (site != other.site) return false
        if (postId != other.postId) return false
        if (title != other.title) return false
        if (link != other.link) return false
        if (publishDate != other.publishDate) return false
        if (updatedDate != other.updatedDate) return false
        if (summary != other.summary) return false
        if (thumbnail != other.thumbnail) return false
        if (createdAt != other.createdAt) return false
        return updatedAt == other.updatedAt
    }

    /**
     * Folds the same thirteen fields that equals compares, step by step as result = 31 * result +
     * fieldHash, with null adding 0. For example, id = 1 gives 1, and then userId = null gives 31
     * * 1 + 0 = 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // userId is an Int, so its own value stands in as its hash.
        result = 31 * result + (userId ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (site?.hashCode() ?: 0)
        result = 31 * result + postId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + publishDate.hashCode()
        result = 31 * result + updatedDate.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

}
