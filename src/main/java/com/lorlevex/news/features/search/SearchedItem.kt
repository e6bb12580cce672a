/*
 * Pairs one searched post with its bookmark post count for display.
 */
package com.lorlevex.news.features.search

import com.lorlevex.news.server.json.search.SearchedPost

data class SearchedItem(
    val post: SearchedPost,
    val postCount: PostCountBookmarks
)
