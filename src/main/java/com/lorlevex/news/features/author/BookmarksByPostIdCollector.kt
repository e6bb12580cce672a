/*
 * Turns each emitted list of PostCountBookmarks into a LinkedHashMap keyed by postId, keeping list
 * order, and emits exactly one map downstream per list.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.features.search.PostCountBookmarks

import kotlinx.coroutines.flow.FlowCollector

class BookmarksByPostIdCollector(
  private val downstream: FlowCollector<Map<Long, PostCountBookmarks>>
) : FlowCollector<List<PostCountBookmarks>> {

  override suspend fun emit(value: List<PostCountBookmarks>) {
    /* Pre-size the map for the expected number of entries, at least 16 */
    val size = value.size
    // For example, 2 entries give 3, raised to 16; 30 entries give 30 / 0.75 + 1 = 41.
    val capacity = maxOf(16, if (size < 3) size + 1 else ((size / 0.75F) + 1.0F).toInt())
    val bookmarkMap = LinkedHashMap<Long, PostCountBookmarks>(capacity)

    for (bookmark in value) {
      // A repeated postId overwrites the earlier value but keeps its original position in the map.
      bookmarkMap[bookmark.postId] = bookmark /* Map(postId, PostCountBookmarks) */
    }
    downstream.emit(bookmarkMap)
  }
}
