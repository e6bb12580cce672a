/*
 * A view model that pages through a home video feed and turns the accumulated pages into screen
 * rows. User id, cursor and a retry counter combine into query params. Each complete set of params
 * replaces the running repository request in a mediator, and every result goes through
 * updateCachedData. That step appends nodes, saves posts to the database, keeps the next cursor
 * and counts failures. uiState combines the latest result with counts for the visible posts,
 * subscription state and ads settings, and it rebuilds every row from all accumulated nodes on
 * each emission. The mutable fields currentRawNodeLv1s, currentViewItems, nextCursor and
 * tryAgainCount are shared by these steps, so their order matters.
 */
package com.lorlevex.news.features.epochtv.v2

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
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.ads.AdsSettingsQueryParams
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse.RawNodeLv1
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse.RawPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EpochTVViewModel(application: Application) : AndroidViewModel(application) {
    val postRepository = ServiceLocator.getInstance(application).postRepository
    private val bookmarkRepository = BookmarkRepository.getInstance(application)
    private val accountRepository = AccountRepository.getInstance(application)
    private val mParticleRepository = ServiceLocator.getInstance(application).trackingRepository
    /**
     * Counts Error results since the last Success; updateCachedData resets it on Success and
     * loadMore resets it once it has issued a retry.
     */
    private var tryAgainCount: Int = 0

    /**
     * Starts from the resource value and feeds the ads settings params; updateIsTablet refreshes
     * it.
     */
    private val isTabletStream = MutableStateFlow(
        application.resources.getBoolean(R.bool.isTablet)
    )
    /**
     * Advances only when a Success page has nodes, so calling loadMore again before a new page
     * arrives sets the same cursor and no request follows.
     */
    private var nextCursor: String? = ""
    private val cursorStream = MutableStateFlow<String?>("")
    /**
     * Only ever incremented; the repository never receives it, and it exists to make a new
     * distinct QueryParams value.
     */
    private val tryAgainStream = MutableStateFlow(0)
    /**
     * Pages are appended in arrival order and never de-duplicated across pages; resetResult is the
     * only place that clears them.
     */
    private val currentRawNodeLv1s = mutableListOf<RawNodeLv1>()

    /**
     * Starts at Loading and then mirrors whichever getPostTVHome source is currently attached.
     */
    private val getHomeEpochTVResultLiveData =
        MediatorLiveData<Result<GetHomeEpochTVResponse>>(Result.Loading)
    val uiState: LiveData<UiState>
    val networkError = MutableLiveData<String?>(null)

    /**
     * Written inside the uiState combine and read by accountIdAndPostIdsLiveData to turn visible
     * positions into post ids.
     */
    private var currentViewItems: List<ViewItem> = listOf()
    /**
     * onEach runs before stateIn, so currentRawNodeLv1s already holds a page when uiState sees its
     * result. Eager sharing keeps this running with no UI observer. The initial empty Success
     * never passes through updateCachedData.
     */
    private val getHomeEpochTvResultStream = getHomeEpochTVResultLiveData.asFlow()
        .onEach { updateCachedData(it) }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Result.Success(GetHomeEpochTVResponse())
        )

    /**
     * First and last visible row indices, set from outside; resetResult puts it back to (0, 0).
     */
    val visibleItemPositions = MutableStateFlow<Pair<Int, Int>>(Pair(0, 0))

    private val liveAdsSettingsQueryParams =
        combine(
            accountRepository.regionIdFlow,
            isTabletStream
        ) { regionId, isTablet ->
            AdsSettingsQueryParams(regionId = regionId, isTablet = isTablet)
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null).asLiveData()
            .distinctUntilChanged()

    /**
     * Null params map to an empty MutableLiveData that never emits. Because combine in uiState
     * waits for each flow, uiState stays silent until params exist. Non-Success results become
     * null, which still counts as an emission.
     */
    private val adsSettingsStream =
        liveAdsSettingsQueryParams.switchMap {
            if (it != null)
                postRepository.getCachedAdsSettings(
                    it.regionId,
                    it.isTablet
                )
            else MutableLiveData()
        }.asFlow()
            .map { if (it is Result.Success) it.data else null }

    /**
     * The onEach on the user id stream runs resetResult before the new params are built, so a user
     * change clears old pages and restarts from the reset cursor. The mediator drops params that
     * have a null field.
     */
    private val queryParamsLiveData =
        combine(
            accountRepository.userIdFLow
                .onEach { resetResult() },
            cursorStream,
            tryAgainStream
        ) { userId, cursor, tryAgain ->
            QueryParams(userId = userId, cursor = cursor, tryAgainCount = tryAgain)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, QueryParams())
            .asLiveData()

    /**
     * Widens the visible window by one row on each side and clamps it to the list. For example,
     * rows 3..7 of 10 give subList(2, 9). Rows 0..12 of 5 give subList(0, 5). This combine reruns
     * only when the account or the positions change, not when the rows change.
     */
    private val accountIdAndPostIdsLiveData =
        combine(
            accountRepository.currentAccountFlow.map { it?.id ?: 0L }.distinctUntilChanged(),
            visibleItemPositions
        ) { accountId, (firstVisibleItemIndex, lastVisibleItemIndex) ->
            if (currentViewItems.isEmpty()) {
                accountId to listOf<Long>()
            } else {
                var startIndex = firstVisibleItemIndex - 1
                var endIndex = lastVisibleItemIndex + 1
                startIndex = startIndex.coerceIn(0, currentViewItems.size)
                endIndex = endIndex.coerceIn(0, currentViewItems.size)
                currentViewItems.subList(startIndex, endIndex).map {
                    val nodeLv1Posts = it.nodeLv1?.posts ?: listOf()
                    val nodeLv1PostIds: MutableList<Long> =
                        nodeLv1Posts.map { it.rawPost.id }.toMutableList()
                    // Each row gives its node's post ids plus its own post id, or 0 when it has no
                    // post.
                    nodeLv1PostIds + (it.post?.rawPost?.id ?: 0)
                }.flatten().let { postIds -> accountId to postIds }
            }

        }.asLiveData()

    /**
     * The empty-map initial value lets uiState combine before the first count query returns;
     * counts are keyed by postId for asNodeLv1.
     */
    private val postCountMapStream =
        accountIdAndPostIdsLiveData
            .switchMap { (accountId, postIds) ->
                postRepository.getPostCountBookmarksByIdsLiveData(accountId, postIds)
            }
            .asFlow()
            .map { it.associateBy { postCount -> postCount.postId } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, mapOf())

    /**
     * On a Success with nodes, posts are collected from each level-1 node and from its level-2
     * children, de-duplicated by equality and saved. For example, [1, 2] plus children [[2, 3]]
     * gives [1, 2, 3]. A Success with null or empty nodes changes neither the nodes nor the cursor
     * but still clears the failure count. Loading changes nothing.
     */
    private fun updateCachedData(result: Result<GetHomeEpochTVResponse>) {
        if (result is Result.Success) {
            val nodeLv1s = result.data.rawNodeLv1s
            if (!nodeLv1s.isNullOrEmpty()) {
                nodeLv1s.map {
                    val rawPostInNodeLv1 = it.rawPosts ?: listOf()
                    val nodeLv2RawPosts = it.rawNodeLv2s?.map { nodeLv2 ->
                        nodeLv2.rawPosts ?: listOf()
                    }?.flatten() ?: listOf()
                    rawPostInNodeLv1 + nodeLv2RawPosts
                }.flatten().distinct()
                    .let {
                        populateDB(it)
                    }
                currentRawNodeLv1s.addAll(nodeLv1s)
                nextCursor = result.data.cursor
            }
            tryAgainCount = 0
        } else if (result is Result.Error) {
            tryAgainCount++
        }
    }

    private fun populateDB(posts: List<RawPost>) {
        // Runs on the IO dispatcher, and the caller does not wait for the write.
        viewModelScope.launch(Dispatchers.IO) { postRepository.savePosts(posts) }
    }

    /**
     * Also called on every user id emission through queryParamsLiveData.
     */
    fun resetResult() {
        currentRawNodeLv1s.clear()

        visibleItemPositions.value = Pair(0, 0)

        // Setting null first keeps the following assignment of nextCursor from being dropped as
        // equal when the stream already held that value. The mediator skips a null cursor if it is
        // seen at all.
        cursorStream.value = null
        nextCursor = ""
        cursorStream.value = nextCursor
    }

    /**
     * Keeps node order. A node with a null or unlisted id adds no rows, and one node can add
     * several rows.
     */
    private fun convertToViewItemList(nodeLv1List: List<NodeLv1>): List<ViewItem> {
        if (nodeLv1List.isEmpty()) return listOf()
        return mutableListOf<ViewItem>().apply {
            nodeLv1List.forEach { nodeLv1 ->
                val id = nodeLv1.id ?: return@forEach
                when (id) {
                    "epochtv" -> {
                        add(
                            ViewItem(
                                viewType = R.layout.item_epoch_tv_section,
                                nodeLv1 = nodeLv1
                            )
                        )
                    }
                    "epochtv_health",
                    "epochtv_talkshows",
                    "epochtv_documentaries",
                    "epochtv_arts_and_culture",
                    "beauty-within" -> {
                        add(
                            ViewItem(
                                viewType = R.layout.item_epoch_tv_horizontal_section,
                                nodeLv1 = nodeLv1
                            )
                        )
                    }
                    "epochtv_cinema",
                    "epochtv_lifestyle" -> {
                        add(
                            ViewItem(
                                viewType = R.layout.item_epoch_tv_life_style_section,
                                nodeLv1 = nodeLv1
                            )
                        )
                    }
                    "epochtv_featured" -> {
                        // The title row is added only for a non-empty title; each post then gets
                        // its own featured row.
                        if (!nodeLv1.title.orEmpty().isNullOrEmpty()) {
                            add(
                                ViewItem(
                                    viewType = R.layout.item_epoch_tv_title,
                                    nodeLv1 = nodeLv1
                                )
                            )
                        }
                        // show posts
                        nodeLv1.posts?.forEach { post ->
                            add(
                                ViewItem(
                                    viewType = R.layout.item_epoch_tv_featured,
                                    post = post
                                )
                            )
                        }
                    }
                    "epoch_live" -> {
                        // Works on a copy, so removing the main post leaves the node's own list
                        // unchanged; a node with null or empty posts adds no rows.
                        val posts = nodeLv1.posts?.toMutableList()
                        if (posts != null && posts.isNotEmpty()) {
                            if (!nodeLv1.title.orEmpty().isNullOrEmpty()) {
                                add(
                                    ViewItem(
                                        viewType = R.layout.item_epoch_tv_live_title,
                                        nodeLv1 = nodeLv1
                                    )
                                )
                            }

                            // The main post is the first post whose stream status is "live", else
                            // the first post. For example, statuses [none, live, live] pick index
                            // 1 and leave posts 0 and 2 for the section.
                            val lastIndexOfLiveVideo = posts.indexOfFirst {
                                (it.rawPost.video?.streamStatus ?: "") == "live"
                            }

                            val mainPost = if (lastIndexOfLiveVideo > -1) {
                                posts[lastIndexOfLiveVideo]
                            } else {
                                posts.first()
                            }
                            posts.remove(mainPost)
                            add(
                                ViewItem(
                                    viewType = R.layout.item_epoch_tv_live_post,
                                    nodeLv1 = nodeLv1,
                                    post = mainPost
                                )
                            )

                            // The section row gets a new node that carries only id, style, colours
                            // and the remaining posts, so the title is not copied.
                            if (posts.isNotEmpty()) {
                                add(
                                    ViewItem(
                                        viewType = R.layout.item_epoch_tv_live_section,
                                        nodeLv1 = NodeLv1(
                                            id = nodeLv1.id,
                                            sectionStyle = nodeLv1.sectionStyle,
                                            posts = posts,
                                            bgColor = nodeLv1.bgColor,
                                            bgColorDark = nodeLv1.bgColorDark
                                        ),
                                        post = mainPost
                                    )
                                )

                            }
                        }

                    }
                }
            }
        }
    }

    fun postShare(sharedPostId: Long) {
        postRepository.postShare(sharedPostId)
    }

    /**
     * Re-reading the resource lets changed ads params fetch new settings.
     */
    fun updateIsTablet() {
        isTabletStream.value = getApplication<Application>().resources.getBoolean(R.bool.isTablet)
    }

    fun loadMore() {
        cursorStream.value = nextCursor
        // Setting the same cursor again is dropped as equal, so after a failure the retry counter
        // is what triggers a new request. The stream value is increased on every retry, so every
        // retry is a distinct value. The failure then counts as retried, so later scrolls ask
        // again only after the next failure.
        if (tryAgainCount > 0) {
            tryAgainStream.value = tryAgainStream.value + 1
            tryAgainCount = 0
        }
    }

    fun updateLikeStatus(postId: Long) {
        postRepository.updateLikeStatus(postId)
    }

    fun logElementClickedEvent(
        elementName: String,
        elementType: String,
        currentPageAttributes: PageTrackingAttributes
    ) {
        // Forwards with a fixed second argument and nulls in the fourth and fifth places.
        mParticleRepository.logElementClickedEvent(
            elementName,
            "CategoryPageButton",
            elementType,
            null,
            null,
            currentPageAttributes
        )
    }

    fun deleteBookmark(postId: Long) {
        viewModelScope.launch {
            val response = bookmarkRepository.deleteBookmark(postId)
            if (response is Result.Error) {
                // An exception or message of null becomes an empty string; on success networkError
                // is left as it was.
                networkError.value = response.exception?.message ?: ""
            }
        }
    }

    fun addBookmark(post: SimplePost) {
        viewModelScope.launch {
            val response =
                bookmarkRepository.addBookmark(
                    postId = post.postId,
                    title = post.title,
                    link = post.link,
                    thumbnail = post.thumbnail,
                    summary = post.summary
                )
            if (response is Result.Error) {
                networkError.value = response.exception?.message ?: ""
            }
        }
    }

    fun downloadArticle(
        glideRequests: RequestManager,
        postId: Long
    ) {
        postRepository.downloadArticle(
            glideRequests,
            postId
        )
    }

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
        // Arguments the caller cannot pass are sent as empty strings, -1 and false.
        mParticleRepository.logPageViewEvent(
            postId,
            "",
            categoryId,
            categoryName,
            "",
            "",
            "",
            "",
            slug,
            currentUrl,
            duration,
            -1,
            false,
            cleanUrl,
            pageType,
            referrer = referrer,
            wallData = wallData
        )
    }

    init {
        // Each emission rebuilds every row from all accumulated nodes with the current count map,
        // so a bookmark change redraws them. The ad category comes from the paid or free block
        // that matches the subscription. With no settings, noAds is false and the category is
        // null. For example, a paid user with paidUser.noAds true gets a null category.
        uiState = combine(
            getHomeEpochTvResultStream,
            postCountMapStream,
            accountRepository.activeSubscriptionStream.map { it != null },
            adsSettingsStream
        ) { getHomeEpochTvResult, postCountMap, isPaid, adsSettingsResponse ->
            val noAds = if (isPaid) adsSettingsResponse?.meta?.paidUser?.noAds == true
            else adsSettingsResponse?.meta?.freeUser?.noAds == true

            currentViewItems = currentRawNodeLv1s.map {
                it.asNodeLv1(postCountMap)
            }.run { convertToViewItemList(this) }

            UiState(
                getHomeEpochTvResult,
                currentViewItems,
                if (!noAds) (if (isPaid) adsSettingsResponse?.meta?.paidUser?.category else adsSettingsResponse?.meta?.freeUser?.category)
                else null
            )
        }.asLiveData().distinctUntilChanged()

        // Source of the currently running home request, replaced whenever the query changes
        var lastSource: LiveData<Result<GetHomeEpochTVResponse>>? = null
        // Each complete params value detaches the previous request and attaches a new one, so a
        // replaced request no longer delivers results. The retry counter only has to be non-null,
        // because it is never passed to getPostTVHome.
        getHomeEpochTVResultLiveData.addSource(queryParamsLiveData) { queryParams ->
            if (queryParams != null) {
                with(queryParams) {
                    if (userId != null &&
                        cursor != null && tryAgainCount != null
                    ) {
                        lastSource?.let {
                            getHomeEpochTVResultLiveData.removeSource(
                                it
                            )
                        }
                        lastSource =
                            postRepository.getPostTVHome(cursor, userId)
                                .also {
                                    getHomeEpochTVResultLiveData.addSource(
                                        it
                                    ) { getHomeEpochTVResult ->
                                        getHomeEpochTVResultLiveData.value =
                                            getHomeEpochTVResult
                                    }
                                }
                    }
                }
            }
        }

    }
}
