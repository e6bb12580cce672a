/*
 * Decodes a search reply that holds matched post and author ids, the full post and author records,
 * and the counts.
 */
package com.lorlevex.news.server.json.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.server.json.RawAuthor

/**
 * Every field has a default, so Kotlin adds a no-arg constructor that Gson uses, and keys absent
 * from the reply keep these values. An explicit JSON null still sets the nullable lists to null.
 */
data class SearchResponse(
    @Expose @SerializedName("found_ids")val postIds: List<String>? = emptyList(),
    @Expose @SerializedName("total_found")val totalFound: Long = 0,
    @Expose @SerializedName("authors_id")val authorIds: List<String>? = emptyList(),
    @Expose @SerializedName("data") val posts: List<SearchedPost>? = emptyList(),
    @Expose @SerializedName("authors") val authors: List<RawAuthor>? = emptyList(),
    @Expose @SerializedName("max_return")val maxReturn: Int = 0
)
