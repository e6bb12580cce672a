/*
 * Turns each upstream list of bookmark counts into a map keyed by post id and emits it.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.features.search.PostCountBookmarks
import kotlinx.coroutines.flow.FlowCollector

class BookmarksByPostIdFlowCollector<T>(private val collector: FlowCollector<Map<Long, PostCountBookmarks>>) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		// Duplicate post ids keep the last entry; an empty list emits an empty map.
		val map = (value as List<*>).associateBy({ (it as PostCountBookmarks).postId }, { it as PostCountBookmarks })
		collector.emit(map)
	}
}
