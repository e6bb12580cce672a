/*
 * Immutable state pairing a term posts list result with its items, a more-items flag defaulting to
 * false, and an optional ads category.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.GetTermPostsListResponse

data class UiState(
  val getTermPostsListResult: Result<GetTermPostsListResponse>,
  val items: List<Item>,
  val hasMoreItems: Boolean = false,
  val adsSettings: GetAdsSettingsResponse.Category? = null
)
