/*
 * Gson maps a recommended-posts section into these classes: the section's id, title and style,
 * plus a list of posts. Every field is nullable and defaults to null, so keys missing from the
 * JSON stay null. Each Post converts itself into either a RecommendedPost for the article details
 * feature or a PostEntity for the database. Both conversions replace missing numbers and flags
 * with 0 or false.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.features.articledetails.RecommendedPost

data class RawRecommendedPostsV2Section(
    @JvmField @SerializedName("id") val id: String? = null,
    @JvmField @SerializedName("title") val title: String? = null,
    @JvmField @SerializedName("sectionStyle") val sectionStyle: SectionStyle? = null,
    @JvmField @SerializedName("posts") val posts: List<Post>? = null
) {

    /**
     * Only nests style strings and a flag; nothing here reads them.
     */
    data class SectionStyle(
        @JvmField @SerializedName("layout") val layout : String? = null,
        @SerializedName("social") val social : Boolean? = null,
        @SerializedName("title") val title: Title? = null
    ) {

        data class Title(
            @SerializedName("style") val style : String? = null
        ) {

        }

    }

    /**
     * Holds one post as sent. Its ids are strings and its dates are Longs, and the converters
     * below parse and default them.
     */
    data class Post(
        @SerializedName("id") val id: String? = null,
        @SerializedName("link") val link: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("desc") val desc: String? = null,
        @SerializedName("publish_date") val publishDate: Long? = null,
        @SerializedName("updated_date") val updatedDate: Long? = null,
        @SerializedName("author") val authors: List<RawAuthor>? = null,
        @SerializedName("thumbnail") val thumbnail: String? = null,
        @SerializedName("thumbnail_small") val thumbnailSmall: String? = null,
        @SerializedName("featured_video_url") val featuredVideoUrl: String? = null,
        @SerializedName("featured_video_duration") val featuredVideoDuration: String? = null,
        @SerializedName("primary_cat_id") val primaryCatId: String? = null,
        @SerializedName("app_top_id") val appTopId: Int? = null,
        @SerializedName("enable_comment") val enableComment: Boolean? = null,
        @SerializedName("premium") val premium: Boolean? = null,
        @SerializedName("top_cat_name") val topCatName: String? = null,
        @SerializedName("top_cat_image") val topCatImage: String? = null
    ) {

        /**
         * Copies the fields used for display. desc, primaryCatId, appTopId, topCatName and
         * topCatImage are not carried over.
         */
        fun asRecommendedPost(): RecommendedPost {
            return RecommendedPost().apply {
                // The string id is parsed to a Long, so "123" gives 123, while null or a
                // non-numeric value such as "abc" gives 0.
                this.id = this@Post.id?.toLongOrNull() ?: 0L
                this.link = this@Post.link
                this.title = this@Post.title
                this.publishDate = this@Post.publishDate ?: 0L
                this.updatedDate = this@Post.updatedDate ?: 0L
                // The author list is assigned as is and may be null.
                this.authorList = this@Post.authors
                this.thumbnail = this@Post.thumbnail
                this.thumbnailSmall = this@Post.thumbnailSmall
                this.featuredVideoUrl = this@Post.featuredVideoUrl
                this.featuredVideoDuration = this@Post.featuredVideoDuration
                this.enableComment = this@Post.enableComment ?: false
                this.premium = this@Post.premium ?: false
            }
        }

        /**
         * Builds a row for storage. Unlike asRecommendedPost it keeps desc, primaryCatId and
         * appTopId but not authors.
         */
        fun asPostEntity(): PostEntity {
            return PostEntity().apply {
                // Follows the same rule as above, so every post whose id is missing or unparsable
                // gets id 0.
                this.id = this@Post.id?.toLongOrNull() ?: 0L
                this.link = this@Post.link
                this.title = this@Post.title
                this.desc = this@Post.desc
                this.publishDate = this@Post.publishDate ?: 0L
                this.updatedDate = this@Post.updatedDate ?: 0L
                this.thumbnail = this@Post.thumbnail
                this.thumbnailSmall = this@Post.thumbnailSmall
                this.featuredVideoUrl = this@Post.featuredVideoUrl
                this.featuredVideoDuration = this@Post.featuredVideoDuration
                this.primaryCatId = this@Post.primaryCatId
                this.appTopId = this@Post.appTopId ?: 0
                // The entity stores this flag as an Int, so true gives 1 and both false and null
                // give 0.
                this.enableComment = if (this@Post.enableComment == true) 1 else 0
                this.premium = this@Post.premium ?: false
                // Post has no count fields, so each entity starts with a new default PostCount.
                this.postCount = PostCount()
            }
        }

    }

}
