/*
 * Fetches comment counts for the given post ids through the view model's post repository.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.server.json.comment.CommentCountsResponseElement
import com.lorlevex.news.server.Result

suspend fun TermPostListViewModel.fetchCommentsCount(postIdList: List<String>): Result<List<CommentCountsResponseElement>> {
    // Type erasure leaves the list element type unchecked at runtime.
    @Suppress("UNCHECKED_CAST")
    return postRepository.fetchCommentsCount(postIdList) as Result<List<CommentCountsResponseElement>>
}
