/*
 * Request inputs: a user id, an optional paging cursor and a retry count.
 */
package com.lorlevex.news.features.epochtv.v2

data class QueryParams(
    val userId: String = "",
    val cursor: String? = null,
    val tryAgainCount: Int = 0
)
