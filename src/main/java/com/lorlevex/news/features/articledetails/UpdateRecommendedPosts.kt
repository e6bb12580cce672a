/*
 * Turns fetched recommended sections into post models and stores them on the shared post details
 * result.
 */
package com.lorlevex.news.features.articledetails

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawRecommendedPostsV2Section

suspend fun PostDetailsViewModel.updateRecommendedPosts(recommendedResult: Result<List<RawRecommendedPostsV2Section>>) {

    val recommendedPosts =
        convertRawRecommendedPostsV2SectionsToPostModelList((recommendedResult as Result.Success).data)
    // Republishes only when the converted list differs, so identical data sends observers no new
    // value.
    if (postDetailsResult.recommendedPosts != recommendedPosts) {
        postDetailsResult.recommendedPosts = recommendedPosts
        postDetailsMediatorLiveData.postValue(postDetailsResult)
    }

}
