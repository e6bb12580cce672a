/*
 * Holds a post list screen's state: the last fetch result, the items to show, whether more items
 * exist, and optional ads settings.
 */
package com.lorlevex.news.features.epochcasts

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.GetTermPostsListResponse

data class UiState(
    val getTermPostsListResult: Result<GetTermPostsListResponse>,
    val items: List<Item>,
    val hasMoreItems: Boolean = false,
    val adsSettings: GetAdsSettingsResponse.Category? = null
)
