/*
 * Emits the term id of each collected QueryParams; other value types fail the cast.
 */
package com.lorlevex.news.features.author

import kotlinx.coroutines.flow.FlowCollector

class TermIdCollector<T>(private val collector: FlowCollector<Long>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as QueryParams).termInfo.termId)
    }
}
