/*
 * Builds the body of a search call, which Gson writes under the snake_case keys named here.
 */
package com.lorlevex.news.server.json.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A caller needs only the term. Offset 0, limit 20 and SEARCH_CONTEXT_EET fill in the rest.
 */
data class SearchRequest(
    @Expose @SerializedName("search_term") val searchTerm: String,
    @Expose @SerializedName("offset") val offset: Int = 0,
    @Expose @SerializedName("limit") val limit: Int = 20,
    @Expose @SerializedName("pcontext") val context: String = SEARCH_CONTEXT_EET
)

const val SEARCH_CONTEXT_EET = "idx_eet"
const val SEARCH_CONTEXT_EPOCHTV = "idx_eet_posts_epochtv"
