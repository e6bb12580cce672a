package com.lorlevex.news.features.home.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of subscriptions to whether the user has paid (non free pass) access.
 */
class PaidAccessFlow<T>(private val source: Flow<T>) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		// Each source emission yields one Boolean, and repeated equal values are emitted again.
		source.collect(PaidAccessFlowCollector(collector))
	}
}
