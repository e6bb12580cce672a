/*
 * Builds the state for a newsletter subscription screen from account, region and repository data.
 * Each region id emitted by the repository triggers a newsletter list fetch, and the cached list
 * for that region supplies list ids. Those ids, together with the account email, the region and a
 * refresh flag, form query parameters that drive a subscription status search. The list result,
 * the search result and the paid status are merged into one UiState. The fields currentRegionId,
 * currentIsEmailVerified and currentListIds are written as side effects inside these flows and
 * read elsewhere, and every stateIn uses Eagerly, so the pipelines start when the view model is
 * created.
 */
package com.lorlevex.news.features.account

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.newsletter.NewsLettersResponse
import com.lorlevex.news.server.json.newsletter.NewsLettersSearchResponse
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsLettersViewModel(application: Application) : AndroidViewModel(application) {
    private val mParticleRepository = ServiceLocator.getInstance(application).trackingRepository
    private val accountRepository = AccountRepository.getInstance(application)

    /**
     * Written by the region flow just before newsletterList() reads it; currentIsEmailVerified is
     * written by the query-params combine and read when uiState builds a non-empty result.
     */
    private var currentRegionId: String = ""
    private var currentIsEmailVerified: Boolean = false

    private val _liveSubscribeResult = MutableLiveData<Result<String?>>()
    var liveNewLettersSubscribeResponse: LiveData<Result<String?>> = _liveSubscribeResult
    private val _liveUnsubscribeResult = MutableLiveData<Result<String?>>()
    var liveNewLettersUnsubscribeResponse: LiveData<Result<String?>> = _liveUnsubscribeResult


    /**
     * Holds the list ids of the newsletters currently shown; any change produces new query
     * parameters and so a new status search.
     */
    private val currentListIds = MutableStateFlow<List<String>>(listOf())

    val accountEntity = accountRepository.currentAccountFlow.asLiveData()

    /**
     * For each region id the upstream emits, the id is stored and a list fetch is launched; the ""
     * initial value itself does not trigger a fetch.
     */
    private val liveRegionId = accountRepository.regionIdFlow.onEach {
        currentRegionId = it
        newsletterList()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "").asLiveData()

    /**
     * An empty region yields Loading without reading the cache; otherwise the repository's cached
     * LiveData for that region is followed.
     */
    private val getNewslettersListResultFlow = liveRegionId.switchMap { regionId ->
        if (regionId.isEmpty()) {
            return@switchMap MutableLiveData<Result<NewsLettersResponse>>(Result.Loading)
        }
        accountRepository.getCachedNewsLetters(regionId)
    }.asFlow().onEach { result ->
        currentListIds.update { listOf() } // clear list

        if (result is Result.Success) {
            currentListIds.value += result.data.data.newsletters.map { it.listId }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        Result.Loading
    )

    /**
     * Fed in init from the query parameters; holds either an empty response or the repository
     * search result.
     */
    internal val getNewslettersSearchResultLiveData =
        MediatorLiveData<Result<NewsLettersSearchResponse>>(Result.Loading)

    /**
     * Starts as an empty Success and then follows the mediator's values into uiState.
     */
    private val getNewslettersStatusResultStream = getNewslettersSearchResultLiveData.asFlow()
        .onEach {
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Result.Success(NewsLettersSearchResponse())
        )

    /**
     * A false value makes init post an empty response instead of searching.
     */
    private val dataChanged = MutableStateFlow(true)

    /**
     * Setting false and then true produces a new query-params value with dataChanged true, so the
     * search for the same email, region and ids can run again.
     */
    fun refreshData() {
        dataChanged.update { false }
        dataChanged.update { true }
    }

    val networkError = MutableLiveData<String?>(null)

    private val newslettersQueryParamsLiveData =
        combine(
            accountRepository.currentAccountFlow,
            accountRepository.regionIdFlow.map { it }.distinctUntilChanged(),
            currentListIds,
            dataChanged,
        ) { accountEntity, regionId, ids, dataChanged ->
            currentIsEmailVerified = accountEntity.isEmailVerified
            // A null email becomes "", which makes init skip the search.
            QueryParams(accountEntity.email ?: "", regionId, ids, dataChanged)
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            NewsLettersViewModel.QueryParams()
        ).asLiveData()

    init {
        // Each params value launches a coroutine and posts its result. The search is skipped when
        // any field is missing or dataChanged is false. For example, an empty email gives an empty
        // Success and makes no repository call.
        getNewslettersSearchResultLiveData.addSource(newslettersQueryParamsLiveData) { params ->
            viewModelScope.launch {
                val result =
                    if (params.email.isEmpty() || params.regionId.isEmpty() || params.listIds.isEmpty() || !params.dataChanged) {
                        Result.Success(NewsLettersSearchResponse())
                    } else {
                        accountRepository.searchNewsletter(
                            params.email,
                            params.regionId,
                            params.listIds
                        )
                    }
                getNewslettersSearchResultLiveData.postValue(result)
            }
        }
    }

    /**
     * A list error takes priority over a search error, and both push their message to
     * networkError. Loading on either side gives a Loading state.
     */
    val uiState = combine(
        getNewslettersListResultFlow,
        getNewslettersStatusResultStream,
        accountRepository.currentAccountIsPaidUser
    ) { listResult, searchResult, isPaid ->
        if (listResult is Result.Error) {
            networkError.postValue(listResult.exception?.message)
            UiState(Result.Error())
        } else if (searchResult is Result.Error) {
            networkError.postValue(searchResult.exception?.message)
            UiState(Result.Error())
        } else if (listResult is Result.Success && searchResult is Result.Success) {
            val statusMap = mutableMapOf<String, Int>()

            if (listResult.data.data.newsletters.isEmpty()) {
                // An empty newsletter list keeps the default isEmailVerified of false.
                UiState(Result.Success(listOf()))
            } else {
                // Maps each cid from the search to its status, so lookups below match on the
                // newsletter's listId.
                searchResult.data.data.lists.forEach { statusMap[it.cid] = it.status }

                val items = mutableListOf<NewsletterItem>()
                listResult.data.data.newsletters.forEach {
                    // Keeps an item when the user is paid or the item is not subscriber-only.
                    // Non-paying users therefore never see subscriber-only items.
                    if ((!isPaid && !it.isSubscriberOnly) || isPaid) {
                        // A listId missing from the search defaults to status 2. For example,
                        // search status 1 for "a" gives NewsletterItem(1, a), and an absent "b"
                        // gives NewsletterItem(2, b).
                        items.add(NewsletterItem(statusMap[it.listId] ?: 2, it))
                    }
                }
                UiState(Result.Success(items), currentIsEmailVerified)
            }
        } else {
            UiState(Result.Loading)
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        UiState()
    ).asLiveData().distinctUntilChanged()

    /**
     * Sets Loading synchronously, then sends a one-item list with the current region, or "" before
     * any region arrives. The tracking event is logged right after the request starts, not after
     * it completes.
     */
    fun subscribeNewsletter(cId: String, resultCallback: ResultCallback<String>? = null) {
        _liveSubscribeResult.value = Result.Loading
        accountRepository.subscribeNewsletter(
            listOf(cId),
            liveRegionId.value ?: "",
            object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    if (response.isSuccessful) {
                        _liveSubscribeResult.value = Result.Success("")
                        resultCallback?.onResult(Result.Success(""))
                    } else {
                        _liveSubscribeResult.value = Result.Error()
                        resultCallback?.onResult(Result.Error())
                        // Reading the error body can throw IOException; it is caught so the Error
                        // result already set still stands.
                        try {

                            networkError.value =
                                response.errorBody()?.string() ?: "unknown error"
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    // Stores the throwable's cause, which may be null, while networkError takes
                    // the throwable's own message.
                    _liveSubscribeResult.value = Result.Error(t.cause)
                    networkError.value = t.message
                    resultCallback?.onResult(Result.Error())
                }
            })

        mParticleRepository.logNewsletterEvent(true, cId)
    }

    /**
     * Mirrors subscribeNewsletter, writing to the unsubscribe LiveData and logging the event with
     * false.
     */
    fun unsubscribeNewsletter(cId: String, resultCallback: ResultCallback<String>? = null) {
        _liveUnsubscribeResult.value = Result.Loading
        accountRepository.unSubscribeNewsletter(
            listOf(cId),
            liveRegionId.value ?: "",
            object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    if (response.isSuccessful) {
                        _liveUnsubscribeResult.value = Result.Success("")
                        resultCallback?.onResult(Result.Success(""))
                    } else {
                        _liveUnsubscribeResult.value = Result.Error()
                        resultCallback?.onResult(Result.Error())
                        try {

                            networkError.value =
                                response.errorBody()?.string() ?: "unknown error"
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    _liveUnsubscribeResult.value = Result.Error(t.cause)
                    networkError.value = t.message
                    resultCallback?.onResult(Result.Error())
                }
            })

        mParticleRepository.logNewsletterEvent(false, cId)
    }

    private fun newsletterList() {
        // The fetch runs in viewModelScope, so it is cancelled with the view model; its outcome
        // reaches the UI only through getCachedNewsLetters.
        viewModelScope.launch {
            accountRepository.newsletterList(currentRegionId)
        }
    }

    /**
     * The status comes from the search lookup in uiState, with 2 when the list id is absent.
     */
    data class NewsletterItem(
        val status: Int,
        val item: NewsLettersResponse.Item = NewsLettersResponse.Item()
    )

    /**
     * The defaults give the initial uiState value: Loading with the email treated as unverified.
     */
    data class UiState(
        val result: Result<List<NewsletterItem>> = Result.Loading,
        val isEmailVerified: Boolean = false
    )

    /**
     * The defaults are the initial stateIn value; the empty email and region make init skip the
     * search until real values arrive.
     */
    data class QueryParams(
        val email: String = "",
        val regionId: String = "",
        val listIds: List<String> = listOf(),
        val dataChanged: Boolean = false
    )
}
