/*
 * Fetches comment counts for the given post ids through the post repository and casts the result
 * to a typed list.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.comment.CommentCountsResponseElement

suspend fun NewsTopViewModel.fetchCommentsCount(
    postIdList: List<String>
): Result<List<CommentCountsResponseElement>> =
    @Suppress("UNCHECKED_CAST")
    (postRepository.fetchCommentsCount(postIdList) as Result<List<CommentCountsResponseElement>>)
