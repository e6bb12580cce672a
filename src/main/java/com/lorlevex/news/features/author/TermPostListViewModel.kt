/*
 * Loads a term's posts page by page and turns them into one screen state with bookmark counts and
 * an ad category. Term, user id, page number and a retry counter are combined into QueryParams,
 * and each new value launches fetchPage into a mediator LiveData. Every result passes through
 * updateCachedData, which appends posts and advances nextPage before uiState reads them. The plain
 * fields currentPosts, nextPage, hasMoreItems and tryAgainCount are shared between that stream and
 * uiState, which reads currentPosts rather than the single result. Bookmark, share, download and
 * tracking calls delegate to repositories.
 */
package com.lorlevex.news.features.author

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.GetTermPostsListResponse
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

open class TermPostListViewModel(application: Application) : AndroidViewModel(application) {

    val postRepository: PostRepository =
        ServiceLocator.getInstance(application).postRepository

    private val bookmarkRepository: BookmarkRepository =
        BookmarkRepository.getInstance(application)

    val accountRepository: AccountRepository =
        AccountRepository.getInstance(application)

    /**
     * Used only by the two log methods at the end of the class.
     */
    private val mParticleRepository = ServiceLocator.getInstance(application).trackingRepository

    /**
     * Grows with every loaded page and feeds accountIdAndPostIdsLiveData, so each new page
     * re-queries bookmark counts for all loaded ids, not only the new ones.
     */
    private val currentPostIds: MutableStateFlow<List<Long>> = MutableStateFlow(emptyList())
    /**
     * Holds every post loaded since the last reset. uiState builds its items from this list.
     */
    val currentPosts = mutableListOf<TermPost>()
    var hasMoreItems = false
    private var nextPage = 1
    private val pageParamFlow: MutableStateFlow<Int> = MutableStateFlow(nextPage)

    private fun resetResult() {
        currentPosts.clear()
        currentPostIds.update { emptyList() }
        // Go through 0 so that setting page 1 again is still emitted
        pageParamFlow.update {0}
        // nextPage is reset before the second update so that pageParamFlow and nextPage both hold
        // 1 again.
        nextPage = 1
        pageParamFlow.update { nextPage }
    }

    /**
     * Counts errors since the last success. loadMore reads it to decide whether to bump
     * tryAgainFlow.
     */
    private var tryAgainCount = 0

    private val tryAgainFlow: MutableStateFlow<Int> = MutableStateFlow(tryAgainCount)

    /**
     * The default TermInfo() is emitted first and passes through the combine below like any other
     * term.
     */
    val termInfoFlow: MutableStateFlow<TermInfo> = MutableStateFlow(TermInfo())

    fun setTermInfo(termId: Long, slug: String, slugType: String, urlPath: String) {
        termInfoFlow.update { TermInfo(termId, slug, slugType, urlPath) }
    }

    val networkError: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Any emission of the term or the user id, including the first, clears the accumulated posts
     * and resets to page 1. stateIn seeds a default QueryParams(), so the mediator also receives
     * that value and launches a fetch for it.
     */
    private val queryParamsLiveData = combine(
        termInfoFlow.onEach { resetResult() },
        accountRepository.userIdFLow.onEach { resetResult() },
        pageParamFlow,
        tryAgainFlow,
    ) { termInfo, userId, page, tryAgain ->
        QueryParams(termInfo, userId, page, tryAgain)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, QueryParams()).asLiveData()

    /**
     * Read once from resources and used only as part of the ads settings query.
     */
    val isTabletFlow = MutableStateFlow(
        application.resources.getBoolean(R.bool.isTablet)
    )

    private val getTermPostListResultLiveData = MediatorLiveData<Result<GetTermPostsListResponse>>(
        Result.Loading
    ).apply {
        // Each params value starts its own coroutine, and earlier launches are not cancelled. The
        // mediator itself is passed to fetchPage together with the params.
        addSource(queryParamsLiveData) { params ->
            viewModelScope.launch {
                fetchPage(params, this@apply)
            }
        }
    }

    /**
     * onEach runs before stateIn stores the value, so currentPosts, nextPage and hasMoreItems are
     * already updated when uiState sees the result. The seeded empty Success does not pass through
     * updateCachedData.
     */
    val getTermPostListResultStream = getTermPostListResultLiveData.asFlow().onEach {
        updateCachedData(it)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, Result.Success(GetTermPostsListResponse()))

    private fun updateCachedData(result: Result<GetTermPostsListResponse>) {
        // Any non-Success result, including Loading, leaves hasMoreItems false.
        hasMoreItems = false
        if (result is Result.Success) {
            populateDB(result.data.posts)
            currentPostIds.update {
                currentPostIds.value + result.data.posts.map { post ->
                    post.id()
                }
            }
            currentPosts.addAll(result.data.posts)
            // Only an empty page stops paging, because a non-empty page keeps paging even at the
            // last page. Example: nextPage 3, totalPages 3, 10 posts gives nextPage 4 and
            // hasMoreItems true, and only the following empty page leaves hasMoreItems false.
            if ((nextPage < result.data.totalPages) || result.data.posts.isNotEmpty()) {
                nextPage += 1
                hasMoreItems = true
            }
            tryAgainCount = 0
        } else if (result is Result.Error) {
            tryAgainCount += 1
        }
    }

    private fun populateDB(
        responsePosts: List<TermPost>,
    ) {
        // The two-argument populateDB overload runs on Dispatchers.IO inside viewModelScope, so it
        // is cancelled with the ViewModel.
        viewModelScope.launch(context = Dispatchers.IO) {
            populateDB(this, responsePosts)
        }
    }

    /**
     * Recomputed when the term id, subscription or account changes. distinctUntilChanged drops
     * equal results.
     */
    val liveAdCustomTargets = combine(
        queryParamsLiveData.asFlow().map { it.termInfo.termId },
        accountRepository.activeSubscriptionStream,
        accountRepository.currentAccountFlow,
        ::toAdCustomTargets
    ).asLiveData().distinctUntilChanged()

    /**
     * Only changes to the account id re-trigger, not other account fields. The value stays null
     * until both flows have emitted.
     */
    private val accountIdAndPostIdsLiveData = combine(
        accountRepository.currentAccountFlow.map { it.id }.distinctUntilChanged(),
        currentPostIds,
        ::toAccountIdAndPostIds
    ).stateIn(viewModelScope, SharingStarted.Eagerly, null).asLiveData()

    private val liveAdsSettingsQueryParams =
        combine(
            accountRepository.regionIdFlow,
            isTabletFlow,
            ::toAdsSettingsQueryParams
        ).stateIn(viewModelScope, SharingStarted.Eagerly, null).asLiveData().distinctUntilChanged()

    /**
     * A null query maps to an empty MutableLiveData that never emits. Any non-Success result
     * becomes null.
     */
    val adsSettingsFlow: Flow<GetAdsSettingsResponse?> =
        liveAdsSettingsQueryParams.switchMap { queryParams ->
            queryParams?.let { query ->
                postRepository.getCachedAdsSettings(query.regionId, query.isTablet)
            } ?: MutableLiveData()
        }.asFlow().map { if (it is Result.Success) it.data else null }

    /**
     * switchMap drops the previous source whenever the account id or the post id list changes.
     */
    private val postCountMapLiveData =
        accountIdAndPostIdsLiveData.switchMap { accountIdAndPostIds ->
            accountIdAndPostIds?.let { data ->
                postRepository.getPostCountBookmarksByIdsLiveData(data.accountId, data.postIds)
            } ?: MutableLiveData()
        }

    /**
     * If two rows share a postId, associateBy keeps the last one.
     */
    val postCountMapStream = postCountMapLiveData.asFlow().map { list -> list.associateBy { it.postId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * combine emits nothing until all four flows have produced a value, so uiState waits until ads
     * settings exist.
     */
    val uiState = combine(
        getTermPostListResultStream,
        postCountMapStream,
        accountRepository.activeSubscriptionStream.map { it != null },
        adsSettingsFlow,
    ) { result, postCountMap, hasActiveSubscription, adsSettings ->
        val noAds = if (result is Result.Success) {
            result.data.noAds
        } else {
            false
        } || if (hasActiveSubscription) {
            adsSettings?.meta?.paidUser?.noAds
        } else {
            adsSettings?.meta?.freeUser?.noAds
        } ?: false
        val values = currentPosts.map {
            Item(
                it,
                postCountMap[it.id()] ?: PostCountBookmarks(postId = it.id())
            )
        }
        UiState(
            result,
            values,
            hasMoreItems,
            if (noAds) {
                null
            } else {
                if (hasActiveSubscription) {
                    adsSettings?.meta?.paidUser?.category
                } else {
                    adsSettings?.meta?.freeUser?.category
                }
            }
        )
    }.asLiveData().distinctUntilChanged()

    /**
     * Works like a term change: it clears posts and re-emits page 1, which triggers a fresh fetch.
     */
    fun refreshData() {
        resetResult()
    }

    /**
     * Re-emits nextPage. After an error nextPage is unchanged and the StateFlow drops the equal
     * value, so tryAgainFlow is bumped by one, once per error, to force a new
     * QueryParams and so a new fetch.
     */
    fun loadMore() {
        pageParamFlow.update { nextPage }
        if (tryAgainCount > 0) {
            tryAgainCount = 0
            tryAgainFlow.update { it + 1 }
        }
    }

    fun updateLikeStatus(postId: Long) {
        postRepository.updateLikeStatus(postId)
    }

    fun deleteBookmark(postId: Long) {
        viewModelScope.launch {
            val result = bookmarkRepository.deleteBookmark(postId)
            if (result is Result.Error) {
                // A null exception or message is published as an empty string.
                networkError.value = result.exception?.message.orEmpty()
            }
        }
    }

    fun addBookmark(post: SimplePost) {
        viewModelScope.launch {
            val result = bookmarkRepository.addBookmark(
                post.postId,
                post.title,
                post.link,
                post.thumbnail,
                post.summary
            )
            // Errors are reported through networkError the same way as in deleteBookmark.
            if (result is Result.Error) {
                networkError.value = result.exception?.message.orEmpty()
            }
        }
    }

    fun saveVideoPosition(postId: Long, milliSeconds: Long) {
        bookmarkRepository.saveVideoPositionAsync(postId, milliSeconds)
    }

    fun postShare(sharedPostId: Long) {
        postRepository.postShare(sharedPostId)
    }

    fun downloadArticle(glideRequests: RequestManager, postId: Long) {
        postRepository.downloadArticle(glideRequests, postId)
    }

    fun logPageViewEvent(
        postId: Long,
        postTitle: String = "",
        categoryId: String,
        categoryName: String,
        slug: String = "",
        currentUrl: String,
        cleanUrl: String,
        referrer: String,
        pageType: String,
        wallData: WallData? = null,
        duration: Long
    ) {
        // Fields this screen does not supply are sent as empty strings, maxScroll -1 and
        // articleRead false, and slug goes in as tagsSlugs.
        mParticleRepository.logPageViewEvent(
            postId,
            postTitle,
            categoryId,
            categoryName,
            primaryCategoryTopParent = "",
            publishDate = "",
            catIds = "",
            allTermIds = "",
            tagsSlugs = slug,
            currentUrl = currentUrl,
            duration = duration,
            maxScroll = -1,
            articleRead = false,
            referrer = referrer,
            pageType = pageType,
            cleanUrl = cleanUrl,
            wallData = wallData
        )
    }

    fun logElementClickedEvent(
        elementName: String,
        elementType: String,
        currentPageAttributes: PageTrackingAttributes
    ) {
        // The element group is always "CategoryPageButton", with no detail or URL.
        mParticleRepository.logElementClickedEvent(
            elementName,
            "CategoryPageButton",
            elementType,
            elements_detail = null,
            element_url = null,
            currentPageAttributes
        )
    }
}
