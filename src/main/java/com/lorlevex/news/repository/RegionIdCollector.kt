package com.lorlevex.news.repository

import com.lorlevex.news.datastore.Region
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that emits the region's ID to [collector] whenever it receives a Region object.
 */
class RegionIdCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Region> {
    /**
     * Maps each Region to its regionId, one emission per input, in order.
     */
    override suspend fun emit(value: Region) = collector.emit(value.regionId)
}
