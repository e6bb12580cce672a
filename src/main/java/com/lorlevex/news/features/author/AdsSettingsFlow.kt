package com.lorlevex.news.features.author

import com.lorlevex.news.features.ads.GetAdsSettingsResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow operator for the [GetAdsSettingsResponse] upstream.
 * Each upstream value is passed on through [AdsSettingsCollector].
 * */
class AdsSettingsFlow(
  private val upstream: Flow<GetAdsSettingsResponse?>
) : Flow<GetAdsSettingsResponse?> {

  /**
   * Each collection wraps the downstream in a new AdsSettingsCollector, so separate collectors
   * never share one instance.
   */
  override suspend fun collect(collector: FlowCollector<GetAdsSettingsResponse?>) {
    upstream.collect(AdsSettingsCollector(collector))
  }
}
