/*
 * Converts each server result into nullable ads settings and forwards it, so a failed result still
 * emits a value instead of skipping one.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result

import kotlinx.coroutines.flow.FlowCollector

class AdsSettingsFlowCollector(private val downstream: FlowCollector<GetAdsSettingsResponse?>) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        val result: GetAdsSettingsResponse?
        if (value is Result.Success<*>) {
            // A Success with null data also emits null, while data of another non-null type makes
            // this cast throw.
            result = value.data as GetAdsSettingsResponse?
        } else {
            result = null
        }
        downstream.emit(result)
    }
}
