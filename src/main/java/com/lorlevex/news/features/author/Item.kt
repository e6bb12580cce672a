/*
 * Pairs a TermPost with a PostCountBookmarks; the defaults let an Item be built with no arguments.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.author.TermPost

data class Item(
    val post: TermPost = TermPost(),
    val postCount: PostCountBookmarks = PostCountBookmarks(0L)
)
