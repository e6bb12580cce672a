/*
 * Emits, for each upstream subscription, whether it grants paid access.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.db.entities.PlaySubscription
import kotlinx.coroutines.flow.FlowCollector

class PaidAccessFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		val subscription = value as PlaySubscription?
		val paidAccess = subscription != null && !subscription.isFreePassAccess()
		collector.emit(paidAccess)
	}
}
