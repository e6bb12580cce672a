/*
 * Loads one page of a term's posts and posts the outcome to the given LiveData.
 */
package com.lorlevex.news.features.author

import androidx.lifecycle.MutableLiveData
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.GetTermPostsListResponse

suspend fun TermPostListViewModel.fetchPage(
    params: QueryParams,
    liveData: MutableLiveData<Result<GetTermPostsListResponse>>
) {
    // Invalid term info, a page below 1 or an empty user id posts Loading without calling the
    // repository; page 0 gives Loading.
    val result = when {
        !params.termInfo.isValidInfo() -> Result.Loading
        params.page < 1 -> Result.Loading
        params.userId.isEmpty() -> Result.Loading
        else -> postRepository.getTermPostsListResult(
            termId = params.termInfo.termId,
            slug = params.termInfo.slug,
            slugType = params.termInfo.slugType,
            urlPath = params.termInfo.urlPath,
            page = params.page,
            userId = params.userId
        )
    }
    // postValue lets this run off the main thread, but a quick later post can replace this value
    // before observers see it.
    @Suppress("UNCHECKED_CAST")
    liveData.postValue(result as Result<GetTermPostsListResponse>)
}
