/*
 * Bundles term info, user id, page (default 1) and tryAgainCount (default 0).
 */
package com.lorlevex.news.features.author

data class QueryParams(
    val termInfo: TermInfo = TermInfo(),
    val userId: String = "",
    val page: Int = 1,
    val tryAgainCount: Int = 0
)
