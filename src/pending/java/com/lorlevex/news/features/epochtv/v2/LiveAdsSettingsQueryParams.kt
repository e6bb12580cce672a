/*
 * Builds ads settings parameters from a user id and release flag; a null id throws.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.features.ads.AdsSettingsQueryParams

internal class LiveAdsSettingsQueryParams:suspend (String?, Boolean) -> AdsSettingsQueryParams{
    override suspend fun invoke(first:String?, second:Boolean):AdsSettingsQueryParams = AdsSettingsQueryParams(userId = first!!, isReleaseMode = second)
}
