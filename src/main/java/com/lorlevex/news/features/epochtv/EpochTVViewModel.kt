/*
 * Builds the UI state for a term's post list page that also shows a row of programs. Each value
 * from termInfoFlow triggers a program fetch for that term. The result is combined with the
 * inherited post list result, bookmark counts, subscription status and ads settings into one
 * UiState. That state is exposed as LiveData that emits only when it changes. The last-seen date
 * is read from and written to SharedPrefs.
 */
package com.lorlevex.news.features.epochtv

import android.app.Application

import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged

import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.author.TermPostListViewModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawTerm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class EpochTVViewModel(application: Application) : TermPostListViewModel(application) {
    private val sharedPrefs: SharedPrefs = ServiceLocator.getInstance(application).sharedPrefs

    /**
     * Invalid term info yields an empty success instead of a request, so the program row is blank
     * rather than an error.
     */
    private val getProgramsResultFlow: Flow<Result<List<RawTerm>>> = termInfoFlow.map { termInfo ->
        if (termInfo.isValidInfo()) {
            @Suppress("UNCHECKED_CAST")
            postRepository.fetchEpochTVProgramList(termInfo.termId.toInt()) as Result<List<RawTerm>>
        } else {
            Result.Success(emptyList())
        }
    }

    val latestEpochTVSeenDate = sharedPrefs.latestEpochTVDate

    /**
     * An emission from any of the five streams rebuilds the state, but combine produces nothing
     * until every stream has emitted at least once.
     */
    val epochTVUiState = combine(
        getTermPostListResultStream,
        postCountMapStream,
        getProgramsResultFlow,
        accountRepository.activeSubscriptionStream.map { it != null && !it.isFreePassAccess() },
        adsSettingsFlow
    ) { getTermPostListRes, countMap, programsRes, hasSubscription, adsSettings ->
        val noAds = getTermPostListRes is Result.Success && getTermPostListRes.data.noAds
        // Ads are hidden if the post list or the settings for the user's tier say so
        val shouldDisplayAds = !noAds && (if (hasSubscription)
            adsSettings?.meta?.paidUser?.noAds else adsSettings?.meta?.freeUser?.noAds) != true

        // Posts repeated by id keep only their first occurrence; a post with no count entry gets a
        // new PostCountBookmarks for its id.
        val items = currentPosts.distinctBy { it.id() }.map {
            Item(it, countMap[it.id()] ?: PostCountBookmarks(it.id()))
        }

        // Any non-success program result shows no programs, while the post list result is still
        // passed through unchanged.
        val programs = (programsRes as? Result.Success)?.data ?: emptyList()

        // The ads category comes from the tier that matches the subscription, and is null when ads
        // are hidden or the settings are absent.
        UiState(getTermPostListRes, items, programs, hasMoreItems,
            adsSettings.takeIf { shouldDisplayAds }?.let {
                if (hasSubscription) it.meta?.paidUser?.category else it.meta?.freeUser?.category
            }
        )
    }.asLiveData().distinctUntilChanged()


    fun updateLatestEpochTVSeenDate(date: Long) {
        sharedPrefs.latestEpochTVDate = date
    }
}
