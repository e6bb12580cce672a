/*
 * Screen state: the home request result, the list rows shown, and optional ad settings.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse

data class UiState(
    val getHomeEpochTVResult: Result<GetHomeEpochTVResponse>,
    val items: List<ViewItem>,
    val adsSettings: GetAdsSettingsResponse.Category? = null,
)
