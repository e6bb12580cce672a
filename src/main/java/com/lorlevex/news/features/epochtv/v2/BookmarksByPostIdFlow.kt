/*
 * Regroups each emitted bookmark list into a map keyed by post id; each collect subscribes
 * upstream through a BookmarksByPostIdFlowCollector.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.features.search.PostCountBookmarks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookmarksByPostIdFlow(private val upstream: Flow<List<PostCountBookmarks>>) : Flow<Map<Long, PostCountBookmarks>> {

    override suspend fun collect(collector: FlowCollector<Map<Long, PostCountBookmarks>>) {
        upstream.collect(BookmarksByPostIdFlowCollector(collector))
    }
}
