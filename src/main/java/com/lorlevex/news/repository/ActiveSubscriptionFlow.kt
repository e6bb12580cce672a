package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.PlaySubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that listens to a base [flow] of PlaySubscription lists, and emits a boolean flag
 * indicating whether or not any of the subscriptions is active.
 */
class ActiveSubscriptionFlow(
    private val flow: Flow<List<PlaySubscription>>
) : Flow<Boolean> {
    /**
     * This re-evaluates only when the base flow emits a list, so an expiry shows up on the next
     * emitted list.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(ActiveSubscriptionCollector(collector))
}
