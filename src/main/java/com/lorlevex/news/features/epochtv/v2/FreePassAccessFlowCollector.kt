/*
 * Maps each subscription, present or absent, to one boolean and forwards it.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.db.entities.PlaySubscription

import kotlinx.coroutines.flow.FlowCollector

class FreePassAccessFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<PlaySubscription?> {

    override suspend fun emit(value: PlaySubscription?) {
        // Emits the negation of isFreePassAccess, so a free-pass subscription gives false, and no
        // subscription also gives false.
        downstream.emit(
            if (value != null)
                value.isFreePassAccess().not()
            else
                false
        )
    }
}
