/*
 * Pairs a region id with a tablet flag; equality compares both.
 */
package com.lorlevex.news.features.ads

data class AdsSettingsQueryParams(
    val regionId: String,
    val isTablet: Boolean
)
