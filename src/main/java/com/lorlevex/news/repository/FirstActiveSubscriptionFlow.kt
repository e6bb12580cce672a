package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.PlaySubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// A flow wrapper that remaps values from List<PlaySubscription> to PlaySubscription? In which
// value is the first subscription that is still active.
class FirstActiveSubscriptionFlow(private val upstream: Flow<List<PlaySubscription>>): Flow<PlaySubscription?> {
    /**
     * Emits exactly once per upstream list, so collectors also receive null whenever no
     * subscription is active.
     */
    override suspend fun collect(collector: FlowCollector<PlaySubscription?>) {
        upstream.collect(FirstActiveSubscriptionCollector(collector))
    }
}
