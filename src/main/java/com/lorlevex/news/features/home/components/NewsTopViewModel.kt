/*
 * Builds the home news feed as a LiveData of UI state by combining the cached top posts for the
 * account's region with per-post bookmark counts, the tablet flag, subscription status, ad
 * settings and ad targeting. Each region id the account emits is stored, starts a network fetch
 * and switches the cached list being watched. Every cached result clears and refills the shared
 * list of shown post ids, which in turn drives the bookmark-count query and the new-article check.
 * The combined values are flattened into typed HomeNewsItem rows, with a tablet or phone layout,
 * and ad rows are inserted when the ad settings allow it. Public methods hand bookmark, like,
 * share, download and tracking actions to the repositories.
 */
package com.lorlevex.news.features.home.components

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.RequestManager
import com.google.gson.Gson
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.AdsSettingsQueryParams
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.server.json.top.HomeNewsItem
import com.lorlevex.news.server.json.top.HomeNewsSection
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.server.json.top.asHomeNewsSection
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.Utils
import com.zhuinden.flowcombinetuplekt.combineAsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All flows below are started with SharingStarted.Eagerly in viewModelScope, so building the
 * instance already collects the region id, starts a fetch and keeps collecting until the ViewModel
 * is cleared.
 */
class NewsTopViewModel(application: Application) : AndroidViewModel(application) {

    private val mContext: Application = application
    val postRepository: PostRepository = ServiceLocator.getInstance(application).postRepository
    private val bookmarkRepository: BookmarkRepository = BookmarkRepository.getInstance(application)
    private val accountRepository: AccountRepository = AccountRepository.getInstance(application)
    private val mParticleRepository: TrackingRepository =
        ServiceLocator.getInstance(application).trackingRepository

    /**
     * Ids of the posts in the current cached result, in section order. resetResult empties it and
     * updateCachedData fills it; checkNewData and the bookmark-count query read it.
     */
    private val currentPostIds = MutableStateFlow<List<Long>>(emptyList())
    /**
     * Read once from resources, and nothing in this class assigns it later.
     */
    private val isTabletFlow = MutableStateFlow(application.resources.getBoolean(R.bool.isTablet))
    /**
     * Last region id from regionIdFlow. It stays empty until the first emission, and while it is
     * empty refreshData does nothing.
     */
    private var currentRegionId: String = ""

    /**
     * Caches the number of new article that are fetched from backend, but not loaded on front end yet.
     */
    val newArticlesCount = MutableLiveData(0)

    /* Network error message.  */
    val networkError = MutableLiveData<String?>(null)

    /**
     * Holds the state of the latest network fetch. The home list itself comes from the cached post
     * list through uiState, not from this value.
     */
    private val _liveFetchTopPostListResult =
        MutableLiveData<Result<GetTopPostsListResponse>>(Result.Loading)

    val liveFetchTopPostListResult: LiveData<Result<GetTopPostsListResponse>>
        get() = _liveFetchTopPostListResult

    /**
     * Recomputed each time either the subscription stream or the current-account flow emits, and
     * used as the targeting attached to every ad row.
     */
    private val adCustomTargetsStream = combine(
            accountRepository.activeSubscriptionStream,
            accountRepository.currentAccountFlow,
            ::adCustomTargetsStreamCombiner
    )

    /**
     * Side effect on each upstream emission: store the id and start a fetch. Because the flow is
     * shared eagerly, this runs even when nothing observes the LiveData. The initial "" passed to
     * stateIn is not a real emission, so it does not trigger a fetch.
     */
    private val liveRegionId: LiveData<String> = accountRepository.regionIdFlow.onEach {
        currentRegionId = it
        fetchTopPostList(it)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "").asLiveData()


    /**
     * Stays null until both the region id and the tablet flag have emitted. distinctUntilChanged
     * stops the switchMap below from subscribing to the ad-settings cache again when the params
     * have not changed.
     */
    private val liveAdsSettingsQueryParams: LiveData<AdsSettingsQueryParams?> = combine(
        accountRepository.regionIdFlow,
        isTabletFlow,
        ::liveAdsSettingsQueryParamsCombiner
    ).stateIn(viewModelScope, SharingStarted.Eagerly, null).asLiveData().distinctUntilChanged()

    // Ads
    private val adsSettingsFlow = liveAdsSettingsQueryParams.switchMap { params ->
        if (params != null) {
            postRepository.getCachedAdsSettings(params.regionId, params.isTablet)
        } else {
            // A MutableLiveData with no value never emits, so no ad settings reach uiState until
            // params exist.
            MutableLiveData()
        }
    }.asFlow().let(::AdsSettingsMappedFlow)

    /**
     * For each region id this observes that region's cached list; an empty id maps to Loading.
     * resetResult must run before updateCachedData, because updateCachedData appends ids, and
     * without the reset they would pile up across emissions.
     */
    private val getTopPostListResultFlow: StateFlow<Result<GetTopPostsListResponse>> =
        liveRegionId.switchMap { regionId ->
            if (regionId.isEmpty()) {
                MutableLiveData(Result.Loading)
            } else {
                postRepository.getCachedTopPostList(regionId) as LiveData<Result<GetTopPostsListResponse>>
            }
        }.asFlow().onEach {
            resetResult()
            updateCachedData(it)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)

    /**
     * Null until the account and post ids have been combined.
     */
    private val accountIdAndPostIdsLiveData = combine(
            accountRepository.currentAccountFlow.let(::AccountIdFlow).distinctUntilChanged(),
            currentPostIds,
            ::accountIdAndPostIdsCombiner
    ).stateIn(viewModelScope, SharingStarted.Eagerly, null).asLiveData()

    /**
     * Emits an empty list while there are no account and post ids.
     */
    private val postCountMapLiveData: LiveData<List<PostCountBookmarks>> =
        accountIdAndPostIdsLiveData.switchMap { value ->
            if (value != null) {
                // The query is re-created for each pair, and switchMap drops the previous source.
                postRepository.getPostCountBookmarksByIdsLiveData(value.accountId, value.postIds)
            } else {
                MutableLiveData(emptyList())
            }
        }

    /**
     * Starts as an empty map, so sections can be mapped before any counts arrive.
     */
    private val postCountMapStream =
        postCountMapLiveData.asFlow().let(::BookmarksByPostIdFlow)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * The result starts as UiState() (Loading) and is rebuilt whenever any of the six inputs
     * emits.
     */
    @JvmField
    val uiState: LiveData<UiState> = combineAsState(
        viewModelScope,
        SharingStarted.Eagerly,
        UiState(),
        getTopPostListResultFlow,
        postCountMapStream,
        isTabletFlow,
        accountRepository.activeSubscriptionStream.let(::PaidAccessFlow).distinctUntilChanged(),
        adsSettingsFlow,
        adCustomTargetsStream
    ) { response, postCountMap, ipad, subscription, ads, adCustomTargets ->
        val home = run {
            // Subscribers are checked against paidUser and others against freeUser. A noAds flag
            // at either the user level or the home level turns ads off. For example, a paid user
            // with paidUser.home.noAds == true gets a null home, and no ad rows are added. When
            // ads itself is null, home is null as well.
            val ads_off = if (subscription) {
                ads?.meta?.paidUser?.noAds == true || ads?.meta?.paidUser?.home?.noAds == true
            } else {
                ads?.meta?.freeUser?.noAds == true || ads?.meta?.freeUser?.home?.noAds == true
            }
            if (ads_off) return@run null

            if (subscription) ads?.meta?.paidUser?.home else ads?.meta?.freeUser?.home
        }

        // Loading and Error pass through unchanged. Only Success attaches bookmark counts to each
        // section and builds the rows.
        return@combineAsState when (response) {
            is Result.Loading -> UiState(Result.Loading)
            is Result.Error -> UiState(response)
            is Result.Success -> {
                val sections =
                    response.data.sections.map { section ->
                        section.asHomeNewsSection(postCountMap)
                    }

                val items = asHomeNewsItem(sections, ipad, home, adCustomTargets)
                UiState(Result.Success(items))
            }
        }
    }.asLiveData()


    /**
     * UI state of the home list.
     */
    data class UiState(
        val result: Result<List<HomeNewsItem>> = Result.Loading
    )


    /**
     * Whether the inspired banner title has already been added.
     */
    private var addedInspiredBanner = false

    /**
     * Parses the bundled JSON asset into a GetTopPostsListResponse and wraps it as a Success in a
     * LiveData.
     */
    private fun getDummyTopPostList(regionId: String): LiveData<Result<GetTopPostsListResponse>> {
        val data = Utils.loadAssetTextAsString(mContext, "mock_top_posts_list_2.json")
        val gson = Gson()
        val postsList = gson.fromJson(data, GetTopPostsListResponse::class.java)
        val result = Result.Success(postsList)
        return MutableLiveData(result)
    }

    /**
     * Clears the inspired-banner flag and the shown post ids before a new cached result is
     * applied.
     */
    private fun resetResult() {
        addedInspiredBanner = false
        currentPostIds.update { emptyList() }
    }

    /**
     * 1. Save the posts into database.
     * 2. Cache all post ids to determine the new posts.
     */
    private fun updateCachedData(result: Result<GetTopPostsListResponse>) {
        // On Success all section items are written to the database and their ids are appended
        // section by section; sections with null items are skipped. Loading and Error leave the
        // ids empty after resetResult.
        when (result) {
            is Result.Success -> {
                populateDB(result.data.sections.flatMap { it.items ?: emptyList() })
                result.data.sections.forEach { section ->
                    if (section.items != null) {
                        currentPostIds.value =
                            currentPostIds.value + section.items!!.map { post -> post.id }
                    }
                }
            }

            is Result.Loading -> Unit
            else -> Unit
        }
    }

    /**
     * Populates rawPost into the DB
     */
    private fun populateDB(posts: List<GetTopPostsListResponse.RawPost>) {
        // The database write runs on the IO dispatcher and delegates to the two-argument
        // populateDB, passing this ViewModel and the posts.
        viewModelScope.launch(Dispatchers.IO) {
            populateDB(this@NewsTopViewModel, posts)
        }
    }

    /**
     * - add Home News Item Section - with a single section
     * - add Home News Item Blocks - with a single section
     * - less then 6 cards, no ads
     */
    private fun asHomeNewsItem(
            sections: List<HomeNewsSection>,
            isTablet: Boolean,
            adsSettings: GetAdsSettingsResponse.Home?,
            adCustomTargets: AdCustomTargets
    ): List<HomeNewsItem> {
        // No sections gives no rows and no ads.
        if (sections.isEmpty()) {
            return emptyList()
        }

        val newSections = mutableListOf<HomeNewsItem>()

        // Reset here as well, so rebuilding rows for the same result (for example after new
        // bookmark counts) shows the inspired title again.
        addedInspiredBanner = false

        // ipad: move home_news_block and any section with non-empty items to the bottom.
        if (isTablet) {
            val bottomSections = mutableListOf<HomeNewsItem>()
            val listTopSections = mutableListOf<HomeNewsSection>()
            val outletSections = mutableListOf<HomeNewsSection>()

            sections.forEach { section ->
                when (section.type) {
                    "top_recommend",
                    "home_latest_news",
                    "home_documentary",
                    "hot_topics",
                    "hot_topics2",
                    "hot_topics3",
                    "home_election_2024",
                    "hot_topics_square", -> {
                        listTopSections.add(section)
                    }

                    "invite_block",
                    "externalcode" -> {
                        outletSections.add(section)
                    }

                    "home_inspired_block" -> {
                        if (!addedInspiredBanner) {
                            bottomSections.add(HomeNewsItem("tablet_inspired_title", title = section.title))
                            addedInspiredBanner = true
                        }

                        val newSection =
                            HomeNewsItem(type = section.type, title = "", sections = listOf(section))
                        bottomSections.add(newSection)
                    }

                    "promotion_block" -> {
                        // Uses the first item, or an empty PostItem when the section has no items.
                        val newSection = HomeNewsItem(type = section.type, title = "", item = section.items.firstOrNull()?: PostItem())
                        newSections.add(newSection)
                    }

                    "home_news_block" -> {
                        val newSection =
                            HomeNewsItem(
                                type = "tablet_home_news_block",
                                title = section.title,
                                moreLink = section.moreLink,
                                sections = listOf(section),
                            )
                        bottomSections.add(newSection)
                    }

                    "more_topics" -> {
                        bottomSections.addAll(moreTopicSection(section))
                    }

                    else -> {
                        // Unknown section types are dropped when they have no items.
                        if (section.items.isNotEmpty()) {
                            val newSection =
                                HomeNewsItem(type = section.type, title = "", sections = listOf(section))
                            bottomSections.add(newSection)
                        }
                    }
                }
            }

            // Added even when no section matched, so the top block is always at index 0 on
            // tablets.
            val ongoingSection = HomeNewsItem("tablet_top_block_with_latest_items", title = "", sections = listTopSections)
            newSections.add(0, ongoingSection)

            if (outletSections.isNotEmpty()) {
                val outletSection = HomeNewsItem("tablet_second_block", title = "", sections = outletSections)
                newSections.add(1, outletSection)
            }

            newSections.addAll(bottomSections)
        } else {
            // Phone layout: sections stay in server order, and most are expanded into one row per
            // title, item or link.
            sections.forEach { section ->
                when (section.type) {
                    "home_news_block" -> {
                        newSections.addAll(sectionToListHomeNewsItem(section))
                    }

                    "home_inspired_block" -> {
                        val list = inspiredToListHomeNewsItem(section)

                        newSections.addAll(list)
                    }

                    "opinion_block" -> {
                        newSections.addAll(opinionToListHomeNewsItem(section))
                    }

                    "more_topics" -> {
                        newSections.addAll(moreTopicSection(section))
                    }

                    "top_recommend" -> {
                        // Only the first item of a top_recommend section is shown; an empty
                        // section adds nothing.
                        if (section.items.isNotEmpty()) {
                            newSections.add(
                                topRecommendToHomeNewsItem(
                                    section,
                                    section.items.first()
                                )
                            )
                        }
                    }

                    "promotion_block" -> {
                        val newSection = HomeNewsItem(type = section.type, title = "", item = section.items.firstOrNull()?: PostItem(), sectionType = section.type)
                        newSections.add(newSection)
                    }

                    else -> {
                        if (section.items.isNotEmpty()) {
                            newSections.add(
                                HomeNewsItem(
                                    type = section.type,
                                    title = section.title,
                                    sections = listOf(section),
                                    moreLink = section.moreLink,
                                    sectionType = section.type
                                )
                            )
                        }
                    }
                }
            }
        }

        // Ads are considered only when the home ad settings survived the noAds checks in uiState.
        return if (adsSettings != null) getItemsWithAds(adsSettings, newSections, adCustomTargets) else newSections
    }

    /**
     * Inserts an ad item in front of every chunk of `interval` items after the first `start` items.
     * Ad ids are reused only when `repeat` is true.
     */
    private fun getItemsWithAds(
            adsSettings: GetAdsSettingsResponse.Home,
            viewItems: List<HomeNewsItem>,
            adCustomTargets: AdCustomTargets
    ): List<HomeNewsItem> {
        // Trace with 20 items, start 6, interval 6, two ad ids and repeat false: items 6 to 19
        // form chunks of 6, 6 and 2. Chunk 0 gets ad id 0 (position 6), chunk 1 gets ad id 1
        // (position 12), and chunk 2 gets no ad because idx 2 is not less than 2. When start
        // equals the size, no ads are added.
        if (adsSettings.adIds.isNullOrEmpty()) {
            return viewItems
        }
        val interval: Int = adsSettings.interval ?: 6
        val start: Int = adsSettings.start ?: 6

        return try {
            // The index modulo the list size keeps the lookup in range when repeat is true and
            // there are more chunks than ad ids.
            val mViewItems = viewItems.subList(start, viewItems.size).chunked(interval).mapIndexed { idx, viewItemChunk ->

                val adId = adsSettings.adIds[idx % adsSettings.adIds.size]

                // each ad id is used once unless repeat is true
                if (idx < adsSettings.adIds.size || adsSettings.repeat == true) {
                    buildList {
                        viewItemChunk.forEach { add(it) }
                        // Inserting at index 0 after the copy puts the ad before the chunk's
                        // items. The position counts the original items (start + idx * interval),
                        // not the index in the final list.
                        add(0, getAdsViewItem(start + (idx * interval), adId, adCustomTargets))  // sequence is important!
                    }
                } else {
                    viewItemChunk
                }
            }.flatten()

            // The first start items are kept unchanged in front of the chunks with ads.
            viewItems.subList(0, start).toMutableList().apply { addAll(mViewItems) }
        } catch (exception: Exception) {
            // e.g. fewer items than `start`
            viewItems
        }
    }

    /**
     * Builds the ad view item placed at the given position.
     */
    private fun getAdsViewItem(position: Int, adId: GetAdsSettingsResponse.AdId, adCustomTargets: AdCustomTargets): HomeNewsItem {
        // A "native" format gives the native ad view type; any other format gives the 300x250
        // banner type.
        val itemType = if (adId.format == "native") "VIEW_TYPE_AD_GOOGLE_NATIVE" else "VIEW_TYPE_BANNER_AD_300_250"
        // The placeholder post id is the negated position, so each ad row gets its own id
        // (position 6 gives -6).
        return HomeNewsItem(
            type = itemType,
            title = "",
            item = PostItem(GetTopPostsListResponse.RawPost(id = -position.toLong())),
            adId = adId,
            adCustomTargets = adCustomTargets
        )
    }

    private fun topRecommendToHomeNewsItem(
            section: HomeNewsSection,
            item: PostItem
    ): HomeNewsItem {
        // A post with a non-empty featured video URL is shown as the video variant.
        val type: String = if (item.post.featuredVideoUrl.isEmpty()) "top_recommend" else "top_video_recommend"
        return HomeNewsItem(type = type, title = "", item = item, sectionType = section.type)
    }

    /**
     * A title row with the section's link, then one row per item, with only the final item flagged
     * as last.
     */
    private fun moreTopicSection(section: HomeNewsSection): MutableList<HomeNewsItem> {
        val newItems = mutableListOf<HomeNewsItem>()
        newItems.add(HomeNewsItem("more_topics_title", title = section.title, moreLink = section.moreLink))
        section.items.forEachIndexed { i, item ->
            newItems.add(
                HomeNewsItem(
                    type = "more_topics_item",
                    title = "",
                    item = item,
                    isLastPost = (i == section.items.size - 1),
                    sectionType = section.type
                )
            )
        }
        return newItems
    }

    /**
     * The title row appears only when the title is non-empty. The more-link row requires both a
     * non-empty link and non-empty link text.
     */
    private fun sectionToListHomeNewsItem(section: HomeNewsSection): MutableList<HomeNewsItem> {
        val newItems = mutableListOf<HomeNewsItem>()
        if (section.title.isNotEmpty()) {
            newItems.add(HomeNewsItem("home_news_title", title = section.title, moreLink = section.moreLink))
        }
        section.items.forEachIndexed { i, item ->
            val type: String = if (item.post.featuredVideoUrl.isEmpty()) {
                "home_news_item"
            } else {
                "home_news_video_item"
            }
            newItems.add(
                HomeNewsItem(
                    type = type,
                    title = "",
                    item = item,
                    isLastPost = (i == section.items.size - 1),
                    sectionType = section.type
                )
            )
        }

        // Add "more" section
        if (!section.moreLink.isEmpty() && section.moreLink.text.isNotEmpty()) {
            newItems.add(
                HomeNewsItem(
                    type = "home_block_more_link",
                    title = section.title,
                    moreLink = section.moreLink
                )
            )
        }

        return newItems
    }

    /**
     * The first inspired block in a build gets the banner row and the "first_" subtitle type, and
     * later blocks get the plain subtitle. This relies on addedInspiredBanner being reset before
     * the build.
     */
    private fun inspiredToListHomeNewsItem(section: HomeNewsSection): MutableList<HomeNewsItem> {
        val newItems = mutableListOf<HomeNewsItem>()

        // Add subtitles to cards
        var type = ""
        if (!addedInspiredBanner) {
            newItems.add(HomeNewsItem("home_inspired_title", title = "", moreLink = section.moreLink))
            type = "first_home_inspired_sub_title"
            addedInspiredBanner = true
        } else {
            type = "home_inspired_sub_title"
        }
        newItems.add(HomeNewsItem(type, title = section.title, moreLink = section.moreLink))

        // Add cards
        section.items.forEachIndexed { i, item ->
            var type: String = if (item.post.featuredVideoUrl.isEmpty()) {
                "home_news_item"
            } else {
                "home_news_video_item"
            }
            newItems.add(
                HomeNewsItem(
                    type = type,
                    title = "",
                    item = item,
                    isLastPost = (i == section.items.size - 1),
                    sectionType = section.type
                )
            )
        }

        // Add more info
        if (!section.moreLink.isEmpty()) {
            newItems.add(
                HomeNewsItem(
                    type = "home_block_more_link",
                    title = section.title,
                    moreLink = section.moreLink
                )
            )
        }
        return newItems
    }

    /**
     * A title row followed by one row per item, with the final item flagged as last.
     */
    private fun opinionToListHomeNewsItem(section: HomeNewsSection): MutableList<HomeNewsItem> {
        val newItems = mutableListOf<HomeNewsItem>()
        newItems.add(HomeNewsItem("opinion_block_title", title = section.title, moreLink = section.moreLink))

        section.items.forEachIndexed { i, item ->
            newItems.add(
                HomeNewsItem(
                    type = "opinion_block_item",
                    title = "",
                    item = item,
                    isLastPost = (i == section.items.size - 1),
                    sectionType = section.type
                )
            )
        }

        return newItems
    }

    fun updateLikeStatus(postId: Long) {
        postRepository.updateLikeStatus(postId)
    }

    /**
     * A failure is reported through networkError, with a null exception message becoming an empty
     * string. A success leaves networkError unchanged.
     */
    fun deleteBookmark(postId: Long) {
        viewModelScope.launch {
            val result = bookmarkRepository.deleteBookmark(postId)
            if (result is Result.Error) {
                networkError.value = result.exception?.message ?: ""
            }
        }
    }

    /**
     * Copies the displayed post's fields into the bookmark, and reports a failure the same way as
     * deleteBookmark.
     */
    fun addBookmark(post: SimplePost) {
        viewModelScope.launch {
            val result = bookmarkRepository.addBookmark(
                postId = post.postId,
                title = post.title,
                link = post.link,
                thumbnail = post.thumbnail,
                summary = post.summary
            )

            if (result is Result.Error) {
                networkError.value = result.exception?.message ?: ""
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

    /**
     * Refresh posts
     */
    fun refreshData() {
        // Reuses the last region id, so this does nothing until regionIdFlow has emitted.
        if (currentRegionId.isNotEmpty()) {
            fetchTopPostList(currentRegionId)
        }
    }

    /**
     * Counts the posts on the server that are not loaded yet.
     */
    fun checkNewData() {
        // The count is reset to 0 first and stays 0 when nothing is shown yet or the fetch fails.
        // For example, shown ids [1, 2, 3] and fetched ids [3, 4, 5] give a count of 2. A fetched
        // id that appears twice and is not shown is counted twice.
        viewModelScope.launch(Dispatchers.Main) {
            newArticlesCount.value = 0
            if (currentPostIds.value.isEmpty()) return@launch

            val response = postRepository.fetchNewTopPostList(currentRegionId)
            var count = 0
            if (response is Result.Success) {
                val newPostsIds = response.data!!.sections.flatMap { it.items ?: emptyList() }.map { it.id }
                newPostsIds.forEach {
                    if (!currentPostIds.value.contains(it)) {
                        count++
                    }
                }
            }

            newArticlesCount.value = count
        }
    }

    /**
     * Fetch from backend
     */
    private fun fetchTopPostList(regionId: String) {
        // Loading is set synchronously before the coroutine starts, so observers see it before the
        // request is made.
        _liveFetchTopPostListResult.value = Result.Loading
        viewModelScope.launch {
            _liveFetchTopPostListResult.value = postRepository.fetchTopPostList(regionId) as Result<GetTopPostsListResponse>
        }
    }

    /**
     * Logs a page view of the home page.
     */
    fun logPageViewEvent(categoryId: String, categoryName: String, duration: Long, maxScroll: Int) {
        // The referrer falls back to "home" when the tracker has no last URL.
        val lastPageSource = MParticleTracker.last_current_url
        mParticleRepository.logPageViewEvent(
            0L,
            "",
            categoryId,
            categoryName,
            "",
            "",
            "",
            "",
            "",
            "Home",
            duration,
            maxScroll,
            false,
            "Home",
            "home",
            referrer = lastPageSource.ifEmpty { "home" }
        )
    }

    /**
     * Log element clicked from view holder
     */
    fun logElementClickedEvent(
            elementName: String,
            elementType: String,
            currentPageAttributes: PageTrackingAttributes
    ) {
        // Every click from the home page is logged with the fixed "CategoryPageButton" label,
        // passing the caller's page attributes through.
        mParticleRepository.logElementClickedEvent(
            elementName,
            "CategoryPageButton",
            elementType,
            null,
            null,
            currentPageAttributes
        )
    }
}
