/*
 * Fetches social counts for the given post ids through the post repository, casting the result to
 * its typed form.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.social.RawPostCountResponse

suspend fun NewsTopViewModel.fetchPostsCount(
    postIdList: List<String>
): Result<RawPostCountResponse> =
    @Suppress("UNCHECKED_CAST")
    (postRepository.fetchPostsCount(postIdList) as Result<RawPostCountResponse>)
