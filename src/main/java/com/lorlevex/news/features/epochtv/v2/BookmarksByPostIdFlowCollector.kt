/*
 * Re-keys each bookmark list by post id for lookup and emits exactly one map per list.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.features.search.PostCountBookmarks

import kotlinx.coroutines.flow.FlowCollector

class BookmarksByPostIdFlowCollector(private val downstream: FlowCollector<Map<Long, PostCountBookmarks>>) : FlowCollector<List<PostCountBookmarks>> {

    override suspend fun emit(value: List<PostCountBookmarks>) {
        // When two entries share a postId the last one wins, and an empty list still emits an
        // empty map.
        val destination = value.associateBy { it.postId }
        downstream.emit(destination)
    }
}
