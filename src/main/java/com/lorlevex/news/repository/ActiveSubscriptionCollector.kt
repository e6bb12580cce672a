package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.pipa.PipaClientV2
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that emits true to [collector] whenever the received list contains at least
 * one subscription that has not expired yet. Otherwise, false will be emitted.
 */
class ActiveSubscriptionCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<PlaySubscription>> {
    override suspend fun emit(value: List<PlaySubscription>) {
        // A null end time compares as 0L. The bound is strict: activeUntil 2000 with now 2000
        // gives false. An empty list gives false.
        collector.emit(value.firstOrNull { PipaClientV2.now() < (it.activeUntilMillisec ?: 0L) } != null)
    }
}
