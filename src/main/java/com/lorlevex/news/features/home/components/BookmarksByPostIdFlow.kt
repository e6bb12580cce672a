package com.lorlevex.news.features.home.components

import com.lorlevex.news.features.search.PostCountBookmarks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of bookmark lists to maps keyed by post id.
 */
class BookmarksByPostIdFlow<T>(private val source: Flow<T>) : Flow<Map<Long, PostCountBookmarks>> {
	override suspend fun collect(collector: FlowCollector<Map<Long, PostCountBookmarks>>) {
		// One map is emitted per source list, so an empty list emits an empty map.
		source.collect(BookmarksByPostIdFlowCollector(collector))
	}
}
