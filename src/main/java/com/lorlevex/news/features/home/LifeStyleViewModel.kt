/*
 * Drives the lifestyle screen. It fetches a lifestyle post list, appends the ids of fetched posts
 * to a flow, and combines those ids with the current account id to look up per-post count and
 * bookmark data. The fetch result and that count map are merged into a UiState of flat title and
 * post rows, exposed as LiveData. A fetch starts in init and again on each refreshData call.
 * Bookmark changes report errors through networkError, and share, like, download and tracking
 * calls are passed on to the repositories.
 */
package com.lorlevex.news.features.home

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
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.author.AccountIdAndPostIds
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.LifeStylePost
import com.lorlevex.news.server.json.LifeStyleResponse
import com.lorlevex.news.server.json.Node
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LifeStyleViewModel(application: Application) : AndroidViewModel(application) {

    val postRepository: PostRepository = ServiceLocator.getInstance(application).postRepository
    private val bookmarkRepository: BookmarkRepository =
        BookmarkRepository.getInstance(application)
    val accountRepository: AccountRepository =
        AccountRepository.getInstance(application)
    private val mParticleRepository: TrackingRepository =
        ServiceLocator.getInstance(application).trackingRepository

    /**
     * Holds the post ids seen in successful fetches. Each new list value makes the account/id
     * combine emit again, which triggers a new count lookup.
     */
    private val currentPostIds: MutableStateFlow<List<Long>> = MutableStateFlow(listOf())
    val networkError = MutableLiveData<String>(null)

    fun refreshData() {
        fetchLifeStylePostList()
    }

    private val _liveFetchLifeStylePostListResult =
        MutableLiveData<Result<LifeStyleResponse>>(Result.Loading)
    /**
     * The stream is collected eagerly, so updateCachedData runs for every fetch result even when
     * no one observes uiState. Its initial value is an empty Success, which maps to empty items
     * until the LiveData's Loading value arrives.
     */
    private val getLifeStyleListResultStream =
        _liveFetchLifeStylePostListResult.asFlow()
            .onEach { result ->
                updateCachedData(result)
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, Result.Success(LifeStyleResponse()))

    /**
     * The account id passes through distinctUntilChanged, so only a change of account (or of the
     * id list) re-emits. combine waits for the account flow, because currentPostIds already holds
     * an empty list. Until then the state is null, which the switchMap below handles.
     */
    private val accountIdAndPostIdsLiveData =
        combine(
            accountRepository.currentAccountFlow.map { it.id }.distinctUntilChanged(),
            currentPostIds
        ) { id, ids -> AccountIdAndPostIds(id, ids) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
            .asLiveData()

    init {
        fetchLifeStylePostList()
    }

    /**
     * switchMap drops the previous repository source on each new pair. A null pair maps to a
     * value-less MutableLiveData, so no counts are emitted.
     */
    private val postCountMapLiveData =
        accountIdAndPostIdsLiveData.switchMap { accountIdAndPostIds ->
            if (accountIdAndPostIds != null) {
                postRepository.getPostCountBookmarksByIdsLiveData(
                    accountId = accountIdAndPostIds.accountId,
                    postIds = accountIdAndPostIds.postIds
                )
            } else {
                MutableLiveData()
            }
        }

    /**
     * Indexes counts by postId; if two entries share an id, associateBy keeps the last. The eager
     * start with an empty map lets uiState combine before any counts exist.
     */
    private val postCountMapStream =
        postCountMapLiveData.asFlow()
            .map { list -> list.associateBy { it.postId } }
            .stateIn(
                scope = viewModelScope,
                initialValue = emptyMap(),
                started = SharingStarted.Eagerly
            )

    /**
     * Only Success adds ids; Error and Loading leave the list unchanged.
     */
    private fun updateCachedData(result: Result<LifeStyleResponse>) {
        when (result) {
            is Result.Success -> {
                result.data.nodes?.forEach {
                    // The += builds a new list, which is what makes the StateFlow emit. For
                    // example, [1, 2] plus fetched posts 3 and 4 gives [1, 2, 3, 4].
                    it.posts?.let { posts ->
                        currentPostIds.value += posts.map { post -> post.id }
                    }
                }
            }
            is Result.Error -> {}
            else -> {}
        }
    }

    /**
     * Flattens nodes into rows: each node whose posts list is non-null adds one title row, then
     * one row per post. For example, node A with p1 and p2 plus node B with null posts gives
     * [title A, p1, p2]. A node with an empty list still adds its title row.
     */
    private fun asItemList(
        nodes: List<Node>?,
        postCountMap: Map<Long, PostCountBookmarks>
    ): List<Item> {
        if (nodes.isNullOrEmpty()) return emptyList()
        val flatItems = mutableListOf<Item>()
        nodes.forEach { node ->
            node.posts?.let {
                flatItems.add(element = Item("title", node.title))
                it.forEach { post ->
                    flatItems.add(
                        element = Item(
                            "post",
                            title = "",
                            post = post,
                            postCount = postCountMap[post.id] ?: PostCountBookmarks(postId = post.id)
                        )
                    )
                }
            }
        }
        return flatItems
    }

    private fun fetchLifeStylePostList() {
        // Loading is set synchronously before the launch, so the UI shows loading while the
        // repository call is suspended.
        _liveFetchLifeStylePostListResult.value = Result.Loading
        viewModelScope.launch {
            _liveFetchLifeStylePostListResult.value = postRepository.fetchLifeStylePostList() as Result<LifeStyleResponse>
        }
    }

    /**
     * A Success result maps to rows built with the latest count map. An Error keeps the error and
     * clears the rows, and anything else becomes Loading. Because UiState is a data class,
     * distinctUntilChanged drops emissions equal to the previous state.
     */
    val uiState =
        combine(
            getLifeStyleListResultStream,
            postCountMapStream
        ) { getLifeStylePostListResult, postCountMap ->
            when (getLifeStylePostListResult) {
                is Result.Success -> UiState(
                    getLifeStylePostsResult = getLifeStylePostListResult,
                    items = asItemList(getLifeStylePostListResult.data.nodes, postCountMap)
                )
                is Result.Error -> UiState(
                    getLifeStylePostsResult = getLifeStylePostListResult,
                    items = emptyList()
                )
                else -> UiState(
                    getLifeStylePostsResult = Result.Loading,
                    items = emptyList()
                )
            }
        }
            .asLiveData().distinctUntilChanged()

    data class UiState(
        val getLifeStylePostsResult: Result<LifeStyleResponse>,
        val items: List<Item>
    )

    fun postShare(sharedPostId: Long) {
        postRepository.postShare(sharedPostId)
    }

    fun updateLikeStatus(postId: Long) {
        postRepository.updateLikeStatus(postId)
    }

    fun deleteBookmark(postId: Long) {
        viewModelScope.launch {
            // Only an Error changes networkError; a missing exception message becomes an empty
            // string.
            when (val result = bookmarkRepository.deleteBookmark(postId)) {
                is Result.Error -> {
                    networkError.value = result.exception?.message ?: ""
                }
                else -> {}
            }
        }
    }

    fun addBookmark(post: SimplePost) {
        viewModelScope.launch {
            // Copies the post's fields into the repository call. Failures reach the UI only
            // through networkError, and Success does nothing.
            when (
                val result =
                    bookmarkRepository.addBookmark(
                        postId = post.postId,
                        title = post.title,
                        link = post.link,
                        thumbnail = post.thumbnail,
                        summary = post.summary
                    )
            ) {
                is Result.Error -> {
                    networkError.value = result.exception?.message ?: ""
                }
                is Result.Success -> {}
                else -> {}
            }
        }
    }

    /**
     * type is either "title" or "post". Title rows keep the default post and a count with postId
     * 0, and post rows carry an empty title.
     */
    data class Item(
        val type: String,
        val title: String,
        val post: LifeStylePost = LifeStylePost(),
        val postCount: PostCountBookmarks = PostCountBookmarks(postId = 0L)
    )

    fun logPageViewEvent(
        referrer: String,
        duration: Long
    ) {
        /**
         * This is not an article page, so article fields are empty, postId and maxScroll are -1,
         * and referrer fills the current, clean and referrer URLs.
         */
        mParticleRepository.logPageViewEvent(
            postId = -1L,
            title = "",
            primaryCategory = "",
            primaryCategoryName = "",
            primaryCategoryTopParent = "",
            publishDate = "",
            catIds = "",
            allTermIds = "",
            tagsSlugs = "",
            currentUrl = referrer,
            duration = duration,
            maxScroll = -1,
            articleRead = false,
            cleanUrl = referrer,
            pageType = "page",
            referrer = referrer
        )
    }

    fun logElementClickedEvent(
        elementName: String,
        elementType: String,
        currentPageAttributes: PageTrackingAttributes
    ) {
        // Every click from this screen is logged under the fixed "CategoryPageButton" category,
        // with no detail or URL.
        mParticleRepository.logElementClickedEvent(
            elements = elementName,
            elements_category = "CategoryPageButton",
            elements_type = elementType,
            elements_detail = null,
            element_url = null,
            currentPageAttributes = currentPageAttributes
        )
    }

    fun downloadArticle(glideRequests: RequestManager, postId: Long) {
        // Passes the caller's Glide RequestManager through, so image loading for the download
        // follows the caller's request manager.
        postRepository.downloadArticle(glideRequests, postId)
    }
}
