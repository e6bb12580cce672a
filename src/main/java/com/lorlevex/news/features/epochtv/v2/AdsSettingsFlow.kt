/*
 * Narrows a flow of server results to ads settings, or null where a result is not a success; each
 * collect runs the upstream through an AdsSettingsFlowCollector.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdsSettingsFlow(private val upstream: Flow<Result<*>>) : Flow<GetAdsSettingsResponse?> {

    override suspend fun collect(collector: FlowCollector<GetAdsSettingsResponse?>) {
        upstream.collect(AdsSettingsFlowCollector(collector))
    }
}
