/*
 * Holds a nested group of posts with its own optional title, term and load-more flag.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse

data class NodeLv2(
    val posts: List<Post>? = null,
    val isLoadMore: Boolean? = null,
    val title: String? = null,
    val term: GetHomeEpochTVResponse.Term? = null
)
