/*
 * Maps one post record in a search reply to Kotlin fields. Each JSON key is named by its
 * annotation, and authors reuse the shared RawAuthor shape.
 */
package com.lorlevex.news.server.json.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.server.json.RawAuthor

/**
 * Every parameter has a default, so Gson builds through the generated no-arg constructor, and any
 * key the reply omits stays 0, false or null. Dates arrive as plain Long numbers and the video
 * duration as a string, and no parsing happens here.
 */
data class SearchedPost(
    @Expose @SerializedName("id") val id: Long = 0,
    @Expose @SerializedName("link") val link: String? = null,
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("desc") val desc: String? = null,
    @Expose @SerializedName("publish_date") val publishDate: Long = 0,
    @Expose @SerializedName("updated_date") val updatedDate: Long = 0,
    @Expose @SerializedName("author") val authorList: List<RawAuthor>? = null,
    @Expose @SerializedName("thumbnail") val thumbnail: String? = null,
    @Expose @SerializedName("thumbnail_small") val thumbnailSmall: String? = null,
    @Expose @SerializedName("featured_video_url") val featuredVideoUrl: String? = null,
    @Expose @SerializedName("featured_video_duration") val featuredVideoDuration: String? = null,
    @Expose @SerializedName("primary_cat_id") val primaryCatId: String? = null,
    @Expose @SerializedName("app_top_id") val appTopId: Int = 0,
    @Expose @SerializedName("enable_comment") val enableComment: Boolean = false,
    @Expose @SerializedName("top_cat_name") val topCatName: String? = null,
    @Expose @SerializedName("top_cat_image") val topCatImage: String? = null,
    @Expose @SerializedName("primary_cat_name") val primaryCatName: String? = null,
    @Expose @SerializedName("primary_cat_link") val primaryCatLink: String? = null
)
