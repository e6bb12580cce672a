package com.lorlevex.news.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that emits a fallback region ID to [collector] whenever it receives
 * an empty string.
 */
class RegionIdFallbackCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<String> {
    /**
     * Only an empty string is replaced; " " passes through unchanged.
     */
    override suspend fun emit(value: String) = collector.emit(value.ifEmpty() { "epochtimes.fr"} )
}
