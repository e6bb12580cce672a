/*
 * Wraps subscription and login state into ads query parameters; a null subscription throws.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.features.ads.AdsSettingsQueryParams

fun liveAdsSettingsQueryParamsCombiner(userSubscription: String?, loggedIn: Boolean) =
    AdsSettingsQueryParams(userSubscription!!, loggedIn)
