package com.lorlevex.news.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that listens to a base [flow] of region ID strings, and emits the original strings
 * except when any of the strings in the [flow] are empty. In those cases, a fallback
 * region ID will be emitted.
 */
class RegionIdFallbackFlow(
    private val flow: Flow<String>
) : Flow<String> {
    /**
     * Each collect wraps the collector, so the fallback applies to every element, not only the
     * first value.
     */
    override suspend fun collect(collector: FlowCollector<String>) = flow.collect(RegionIdFallbackCollector(collector))
}
