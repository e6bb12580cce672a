/*
 * For each list received, forwards the first subscription whose activeUntilMillisec lies after
 * PipaClientV2.now(), or null if none does. A null expiry counts as 0, so it never matches.
 */
package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.pipa.PipaClientV2
import kotlinx.coroutines.flow.FlowCollector

class FirstActiveSubscriptionCollector(private val collector: FlowCollector<PlaySubscription?>) :
    FlowCollector<List<PlaySubscription>> {

    override suspend fun emit(value: List<PlaySubscription>) {
        val subscription: PlaySubscription? = value.firstOrNull {
            PipaClientV2.now() < (it.activeUntilMillisec ?: 0L)
        }

        collector.emit(subscription)
    }
}
