/*
 * Fetches post counts for the given post ids through the view model's post repository.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.server.json.social.RawPostCountResponse
import com.lorlevex.news.server.Result

suspend fun TermPostListViewModel.fetchPostsCount(postIdList: List<String>): Result<RawPostCountResponse> {
    // Type erasure makes this cast unchecked for the type argument.
    @Suppress("UNCHECKED_CAST")
    return postRepository.fetchPostsCount(postIdList) as Result<RawPostCountResponse>
}
