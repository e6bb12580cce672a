/*
 * Loads the items the current account can access for its region and auth token, and caches them
 * sorted. It also writes matching post entities with fetched counts to the database, then merges
 * the items with per-post counts and bookmarks from the database into one UI state. Region, token
 * or a manual refresh each clear the cache, then produce new query params, which cancel any
 * earlier fetch and start a new one. Each distinct Success result appends to two shared caches,
 * currentRentalItems and currentPostIds. The uiState combine reads the first cache, and the second
 * drives the database query for counts and bookmarks. Properties and init blocks run in source
 * order, so each flow must be declared before the block that reads it.
 */
package com.lorlevex.news.features.rentals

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
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.author.AccountIdAndPostIds
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.comment.CommentCountsResponseElement
import com.lorlevex.news.server.json.social.RawPostCountResponse
import com.lorlevex.news.server.json.subs.GetAccessibleForUserResponse
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.tracking.WallData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyRentalsViewModel(application: Application) : AndroidViewModel(application) {
    //region Public properties
    val postRepository = ServiceLocator.getInstance(application).postRepository
    val accountRepository = AccountRepository.getInstance(application)
    val uiState: LiveData<UiState>

    //endregion
    private val bookmarkRepository = BookmarkRepository.getInstance(application)

    // For mParticle stats
    private val mParticleRepository: TrackingRepository =
        ServiceLocator.getInstance(application).trackingRepository
    /**
     * Plain list, not observable: uiState reads it only when one of its three combined inputs
     * emits, so a change here shows up on the next such emission.
     */
    private val currentRentalItems: MutableList<GetAccessibleForUserResponse.Data> = mutableListOf()
    /**
     * Holds the post ids whose counts and bookmarks are queried; it is appended to, not replaced,
     * so it relies on resetResult to drop ids from an earlier fetch.
     */
    private val currentPostIds = MutableStateFlow<List<Long>>(emptyList())
    val isTabletFlow = MutableStateFlow(application.resources.getBoolean(R.bool.isTablet))
    /**
     * Its value carries no meaning; refreshData flips it so the StateFlow sees a value different
     * from the last one and emits.
     */
    private val refreshTriggerFlow = MutableStateFlow(false)
    private val regionIdFlow = accountRepository.regionIdFlow

    /**
     * Starts at Loading; only the first init block writes to it, once per new query params.
     */
    private val getAccessibleForUserResultLiveData =
        MediatorLiveData<Result<GetAccessibleForUserResponse>>(Result.Loading)
    /**
     * updateCachedData runs here once per distinct upstream result; the Success(empty) initial
     * value of stateIn does not pass through onEach, so it never touches the caches. Eager sharing
     * keeps the caches filled even while uiState has no observer.
     */
    private val getAccessibleForUserResultStream =
        getAccessibleForUserResultLiveData.distinctUntilChanged()
            .asFlow()
            .onEach { result ->
                updateCachedData(result)
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, Result.Success(GetAccessibleForUserResponse()))
    /**
     * Each input calls resetResult before combine builds the new params, so the caches are empty
     * before the fetch for those params starts.
     */
    private val queryParamsLiveData: LiveData<QueryParams> =
        combine(
            regionIdFlow.onEach { resetResult() },
            accountRepository.currentAccountFlow.map { it.authToken }.distinctUntilChanged()
                .onEach { resetResult() },
            refreshTriggerFlow.onEach { resetResult() }
        ) { regionId, authToken, refreshTrigger ->
            QueryParams(regionId, authToken, refreshTrigger)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, QueryParams())
            .asLiveData()
            .distinctUntilChanged()

    /**
     * Keeps the in-flight fetch so newer params can cancel it.
     */
    private var rentalsJob: Job? = null

    init {
        // For each new params: publish Loading, cancel the previous fetch, then resolve the result
        // in a new coroutine.
        getAccessibleForUserResultLiveData.addSource(queryParamsLiveData) { params ->
            getAccessibleForUserResultLiveData.value = Result.Loading
            rentalsJob?.cancel()
            rentalsJob = viewModelScope.launch {
                val result: Result<GetAccessibleForUserResponse> = when {
                    // Empty region or null token cannot be queried yet, so the state stays
                    // Loading.
                    params.regionId.isEmpty() || params.token == null -> {
                        Result.Loading
                    }
                    // An empty token gives an empty Success instead of a request.
                    params.token.isEmpty() -> {
                        Result.Success(GetAccessibleForUserResponse()) // Empty response.
                    }
                    else -> {
                        accountRepository.getAccessibleForUser(params.regionId, params.token)
                    }
                }
                // A cancelled job whose fetch already returned must not overwrite the Loading set
                // for newer params.
                if (isActive) getAccessibleForUserResultLiveData.value = result
            }
        }
    }

    /**
     * Starts as null and turns non-null once both the account id and currentPostIds have emitted;
     * a new pair follows any id change or cache append.
     */
    private val accountIdAndPostIdsLiveData: LiveData<AccountIdAndPostIds?> =
        combine(
            accountRepository.currentAccountFlow.map { it.id }.distinctUntilChanged(),
            currentPostIds
        ) { accountId, postIds ->
            AccountIdAndPostIds(accountId, postIds)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
            .asLiveData()
    /**
     * Each new pair replaces the database query; null maps to a LiveData that never holds a value,
     * so nothing flows downstream.
     */
    private val postCountMapLiveData =
        accountIdAndPostIdsLiveData.switchMap { accountIdAndPostIds ->
            when {
                accountIdAndPostIds != null -> {
                    postRepository.getPostCountBookmarksByIdsLiveData(
                        accountIdAndPostIds.accountId,
                        accountIdAndPostIds.postIds
                    )
                }
                else -> {
                    MutableLiveData<List<PostCountBookmarks>>()
                }
            }
        }
    /**
     * Keyed by postId; if two rows share an id, associateBy keeps the last.
     */
    private val postCountMapStream =
        postCountMapLiveData.asFlow().map { postCountsBookmarks ->
            postCountsBookmarks.associateBy { it.postId }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, mapOf())

    /**
     * The combine emits only after all three sources have emitted; items are rebuilt from the
     * whole cache each time, and a post with no database row gets a default PostCountBookmarks for
     * its id.
     */
    init {
        //region Item in the list
        uiState =
            combine(
                getAccessibleForUserResultStream,
                postCountMapStream,
                accountRepository.currentAccountFlow.distinctUntilChangedBy { it.id }
            ) { getAccessibleForUserResult, postCountMap, accountEntity ->
                val items: List<Item> =
                    currentRentalItems.map { rentalItem: GetAccessibleForUserResponse.Data ->
                        Item(
                            rentalItem,
                            postCountMap[rentalItem.getPostId()] ?: PostCountBookmarks(rentalItem.getPostId())
                        )
                    }
                UiState(
                    getAccessibleForUserResult,
                    items,
                    accountEntity
                )
            }.asLiveData().distinctUntilChanged()
        //endregion
    }

    /**
     * Loading and Error leave the caches as they are. A Success sorts the items by their natural
     * order, starts the database write and appends ids and items. For example, items with post ids
     * 9 and 5 arriving after a reset leave currentPostIds as [5, 9] if sorting orders them by id.
     */
    private fun updateCachedData(result: Result<GetAccessibleForUserResponse>) {
        when (result) {
            is Result.Loading -> { /* Nothing. */
            }
            is Result.Error -> { /* Nothing. */
            }
            is Result.Success -> {
                val sortedRentalItems = result.data.items.orEmpty().sorted()
                populateDB(sortedRentalItems)
                val newPostIds = sortedRentalItems.map { rentalItem: GetAccessibleForUserResponse.Data ->
                    rentalItem.getPostId()
                }
                currentPostIds.update { it + newPostIds }
                currentRentalItems.addAll(sortedRentalItems)
            }
        }
    }

    /**
     * Runs on the IO dispatcher; the post-count and comment-count requests run concurrently, and a
     * failed one falls back to an empty map, so the entities are still written.
     */
    private fun populateDB(rentalItems: List<GetAccessibleForUserResponse.Data>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Items with a null postId are left out of both requests but are still turned into
            // entities below.
            val postIds: List<String> = rentalItems.mapNotNull { it.postId }
            val getPostCount: Deferred<Result<RawPostCountResponse>> =
                async { postRepository.fetchPostsCount(postIds) as Result<RawPostCountResponse> }
            val getCommentsCount: Deferred<Result<List<CommentCountsResponseElement>>> =
                async { postRepository.fetchCommentsCount(postIds) as Result<List<CommentCountsResponseElement>> }
            val postCountResult = getPostCount.await()
            val commentCountResult = getCommentsCount.await()
            // Post count.
            val rawPostCountMap = when (postCountResult) {
                is Result.Success -> {
                    postCountResult.data.rawPostCountList.associateBy { it.id }
                }
                else -> emptyMap()
            }
            // Comment count.
            val commentCountMap = when (commentCountResult) {
                is Result.Success -> {
                    commentCountResult.data.associate { it.id to it.count }
                }
                else -> emptyMap()
            }
            val postEntities: List<PostEntity> =
                rentalItems.map { rentalItem: GetAccessibleForUserResponse.Data ->
                    val existedPost = postRepository.getPostEntity(rentalItem.getPostId())
                    val postEntity = existedPost ?: rentalItem.asPostEntity()
                    // A fresh server count wins, but it takes myLike, myRead and myShare from the
                    // stored count, or 0; with no server entry the stored count is used, else an
                    // empty PostCount. For example, stored myLike 1 plus a server entry gives the
                    // server totals with myLike 1.
                    val postCount: PostCount =
                        rawPostCountMap[rentalItem.getPostId()]
                            ?.convertToPostCount()
                            ?.apply {
                                myLike = postEntity.postCount?.myLike ?: 0
                                myRead = postEntity.postCount?.myRead ?: 0
                                myShare = postEntity.postCount?.myShare ?: 0
                            }
                            ?: postEntity.postCount
                            ?: PostCount()
                    postCount.apply {
                        // Comment count keeps the stored value, or 0, when the fetch failed or the
                        // post is absent from the response.
                        commentCount = commentCountMap[rentalItem.getPostId()]
                            ?: postEntity.postCount?.commentCount ?: 0
                    }
                    postEntity.postCount = postCount
                    postEntity
                }
            // All entities are written in one call after every count is resolved.
            postRepository.insertPosts(postEntities)
        }
    }

    /**
     * Called from each query input's onEach, before the new params reach the fetch.
     */
    private fun resetResult() {
        currentRentalItems.clear()
        currentPostIds.update { emptyList() }
    }

    /**
     * Two calls in a row still give two different trigger values, so each call yields new params
     * and a new fetch.
     */
    fun refreshData() {
        refreshTriggerFlow.update { !it }
    }

    fun updateLikeStatus(postId: Long) {
        postRepository.updateLikeStatus(postId)
    }

    fun updateBookmarkState(postId: Long, isBookmark: Boolean) {
        bookmarkRepository.updateBookmarkState(postId, isBookmark)
    }

    fun addBookmark(postId: Long) {
        bookmarkRepository.addBookmark(postId, 0)
    }

    fun postShare(sharedPostId: Long) {
        postRepository.postShare(sharedPostId)
    }

    fun downloadArticle(
        glideRequests: RequestManager,
        postId: Long,
    ) {
        postRepository.downloadArticle(glideRequests, postId)
    }

    /**
     * Only the parameters taken here vary; every other argument of the tracking call is fixed to
     * an empty string, -1, false or null, and slug defaults to an empty string.
     */
    fun logPageViewEvent(
        postId: Long,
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
        mParticleRepository.logPageViewEvent(
            postId, "", categoryId, categoryName, "", "", "", "",
            slug, currentUrl, duration, -1, false, cleanUrl, pageType, null, null,
            referrer, wallData
        )
    }

    fun logElementClickedEvent(
        elementName: String,
        elementType: String,
        currentPageAttributes: PageTrackingAttributes
    ) {
        // The element category is always the constant "CategoryPageButton", whatever elementName
        // is passed.
        mParticleRepository.logElementClickedEvent(
            elementName, "CategoryPageButton", elementType,
            null, null, currentPageAttributes
        )
    }
}
