/*
 * Wraps a user id and premium flag into ads settings query parameters.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.features.ads.AdsSettingsQueryParams

/**
 * A null userId throws NullPointerException.
 */
internal suspend fun toAdsSettingsQueryParams(userId: String?, isPremium: Boolean): AdsSettingsQueryParams =
    AdsSettingsQueryParams(userId!!, isPremium)
