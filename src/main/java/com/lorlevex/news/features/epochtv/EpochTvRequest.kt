/*
 * Holds the term id, URL path and account id for one request.
 */
package com.lorlevex.news.features.epochtv

data class EpochTvRequest(
    val termId: Int,
    val urlPath: String,
    val accountId: Long,
)
