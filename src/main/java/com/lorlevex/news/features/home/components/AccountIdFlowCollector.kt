/*
 * Forwards the id of each upstream account entity downstream, one emission per value; any other
 * value fails the cast.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.db.entities.AccountEntity
import kotlinx.coroutines.flow.FlowCollector

class AccountIdFlowCollector<T>(private val collector: FlowCollector<Long>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		val id = (value as AccountEntity).id
		collector.emit(id)
	}
}
