/*
 * Reduces each collected value to ads settings or null and emits that downstream.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result
import kotlinx.coroutines.flow.FlowCollector

class AdsSettingsCollector<T>(
    private val collector: FlowCollector<GetAdsSettingsResponse?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A Result.Success yields its data, any other Result yields null, a bare
        // GetAdsSettingsResponse passes through as is, and anything else becomes null.
        val adsSettings: GetAdsSettingsResponse? =
            (value as? Result<*>)?.let { result -> (result as? Result.Success<*>)?.data as GetAdsSettingsResponse? }
                ?: value as? GetAdsSettingsResponse
        collector.emit(value = adsSettings)
    }
}
