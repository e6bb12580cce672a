/*
 * Exposes the repository's cached terms as LiveData and starts a network refresh once, when the
 * view model is created. Fresh terms reach observers through the cached LiveData; the fetch's own
 * return value is not used.
 */
package com.lorlevex.news.features.epochcasts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawTerm
import kotlinx.coroutines.launch

class EpochCastsHomeViewModel(application: Application): AndroidViewModel(application) {
    private val postRepository: PostRepository = ServiceLocator.getInstance(application).postRepository
    val liveCachedEpochCastsTerms: LiveData<Result<List<RawTerm>>>

    init {
        liveCachedEpochCastsTerms = postRepository.getCachedEpochCastsTerms()
        fetchEpochCastTerms()
    }

    private fun fetchEpochCastTerms(){
        // The launch is cancelled if the view model is cleared before the fetch ends.
        viewModelScope.launch {
            postRepository.fetchEpochCastsTerms()
        }
    }
}
