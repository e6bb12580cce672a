package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

/**
 * Model used as the request body for saving a post.
 */
data class SavePostRequestBody(
    @SerializedName("link")
    val link: String? = "",

    @SerializedName("post_id")
    val postId: Long = 0L,

    @SerializedName("site")
    val site: String? = "",

    @SerializedName("summary")
    val summary: String? = "",

    @SerializedName("thumbnail")
    val thumbnail: String? = "",

    @SerializedName("title")
    val title: String? = ""
)
