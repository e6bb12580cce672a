package com.lorlevex.news.pipa

import com.lorlevex.news.features.articledetails.SingleLiveEvent

/** The paywall's chosen action: delivered once per decision, readable until the next one. */
class LivePaywallEvent<T> : SingleLiveEvent<T>()
