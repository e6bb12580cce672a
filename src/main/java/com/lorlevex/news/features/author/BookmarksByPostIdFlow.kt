package com.lorlevex.news.features.author

import com.lorlevex.news.features.search.PostCountBookmarks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow operator that maps each upstream list of [PostCountBookmarks]
 * to a map keyed by post id, through [BookmarksByPostIdCollector].
 * */
class BookmarksByPostIdFlow(
  private val upstream: Flow<List<PostCountBookmarks>>
) : Flow<Map<Long, PostCountBookmarks>> {

  override suspend fun collect(
    collector: FlowCollector<Map<Long, PostCountBookmarks>>
  ) {
    // Each upstream list yields exactly one map emission. An empty list emits an empty map.
    upstream.collect(BookmarksByPostIdCollector(collector))
  }
}
