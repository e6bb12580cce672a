/*
 * Turns a Flow of QueryParams into a Flow of term ids via TermIdCollector.
 */
package com.lorlevex.news.features.author

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TermIdFlow(private val source: Flow<QueryParams>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(TermIdCollector(collector))
    }
}
