/*
 * Three no-argument callbacks, one for each subscription outcome.
 */
package com.lorlevex.news.features.home

interface CheckSubscriptionCallback {
    fun isSubscriber()
    fun isAppFreeAccess()
    fun isNotSubscriber()
}
