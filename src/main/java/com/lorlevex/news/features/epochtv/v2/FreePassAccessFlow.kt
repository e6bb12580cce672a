/*
 * Turns a flow of possibly absent subscriptions into booleans; each collect subscribes upstream
 * through a FreePassAccessFlowCollector.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.db.entities.PlaySubscription

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreePassAccessFlow(private val upstream: Flow<PlaySubscription?>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FreePassAccessFlowCollector(collector))
    }
}
