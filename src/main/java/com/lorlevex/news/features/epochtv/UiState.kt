/*
 * Holds one immutable snapshot of screen data: the term-posts fetch result with its items, the
 * program terms, a paging flag and optional ads settings.
 */
package com.lorlevex.news.features.epochtv

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawTerm
import com.lorlevex.news.server.json.author.GetTermPostsListResponse

/**
 * When omitted, hasMoreItems defaults to false and adsSettings to null; as a data class, it gets
 * copy() for deriving updated states.
 */
data class UiState(
    val getTermPostsListResult: Result<GetTermPostsListResponse>,
    val items: List<Item>,
    val programs: List<RawTerm>,
    val hasMoreItems: Boolean = false,
    val adsSettings: GetAdsSettingsResponse.Category? = null,
)
