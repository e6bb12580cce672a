/*
 * Runs the home EpochTV fetch each time new query parameters arrive, and posts the result to the
 * view model's live data. The shared job reference carries the running fetch from one call to the
 * next, so each call replaces the one before it.
 */
package com.lorlevex.news.features.epochtv.v2

import androidx.lifecycle.viewModelScope
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class FetchHomeEpochTVObserver(private val currentFetchHomeEpochTVJob:Ref.ObjectRef<Job?>, private val model:EpochTVViewModel):(QueryParams)->Unit{
    override fun invoke(query:QueryParams) {
        // Cancel first so that an older, slower fetch cannot post over the newer result.
        currentFetchHomeEpochTVJob.element?.cancel()
        currentFetchHomeEpochTVJob.element =
            model.viewModelScope.launch {
                val cursor = query.cursor
                val liveResult:Result<GetHomeEpochTVResponse> =
                    if (query.userId.isNotEmpty() && cursor != null){
                        model.postRepository.fetchHomeEpochTV(cursor)

                    }
                    else{
                        Result.Loading
                    }
                // A job cancelled during the fetch posts nothing.
                if(this.isActive){
                    model.getHomeEpochTVResultLiveData
                        .postValue(liveResult)
                }
            }
    }
}
