/*
 * Forwards the ads settings response carried by each successful server result, and null for every
 * other result, one emission per value.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result
import kotlinx.coroutines.flow.FlowCollector

class AdsSettingsMappedFlowCollector<T>(private val collector: FlowCollector<GetAdsSettingsResponse?>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// A success whose data is null also yields null.
		val response = if (value is Result.Success<*>) value.data as GetAdsSettingsResponse? else null
		collector.emit(response)
	}
}
