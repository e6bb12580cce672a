package com.lorlevex.news.features.home.components

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of server results to the ads settings response, or null when the request did not succeed.
 */
class AdsSettingsMappedFlow<T>(private val source: Flow<T>) : Flow<GetAdsSettingsResponse?> {
	/**
	 * Each collection runs a new collection of the source. Nothing is cached or shared between
	 * collectors.
	 */
	override suspend fun collect(collector: FlowCollector<GetAdsSettingsResponse?>) {
		source.collect(AdsSettingsMappedFlowCollector(collector))
	}
}
