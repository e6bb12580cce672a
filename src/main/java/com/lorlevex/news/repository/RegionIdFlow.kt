package com.lorlevex.news.repository

import com.lorlevex.news.datastore.Region
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that listens to a base [flow] of [Region] object, and emits the region's ID instead.
 */
class RegionIdFlow(
    private val flow: Flow<Region>
) : Flow<String> {
    /**
     * Cold: every collect starts a new collection of the base flow, and its exceptions pass
     * through.
     */
    override suspend fun collect(collector: FlowCollector<String>) = flow.collect(RegionIdCollector(collector))
}
