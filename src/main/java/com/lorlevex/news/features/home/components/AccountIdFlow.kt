package com.lorlevex.news.features.home.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of account entities to their ids.
 */
class AccountIdFlow<T>(private val source: Flow<T>) : Flow<Long> {
	override suspend fun collect(collector: FlowCollector<Long>) {
		// Source values must be AccountEntity, because the collector casts each one.
		source.collect(AccountIdFlowCollector(collector))
	}
}
