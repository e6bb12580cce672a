/*
 * Drives a search screen with three result sets built from one search term. Articles and videos
 * are each paged in steps of 72 through their own offset flow, and authors are fetched once per
 * term. A new term clears the cached pages and resets the offsets. Each accepted page is appended
 * to an in-memory list, and its ids to a flow that switches to database LiveData of counts and
 * bookmarks; combineSearchResults then joins these into the UI state. Each page is also written to
 * the database on an IO coroutine along with fetched counts. Callers set the term with
 * setSearchTerm and ask for more with loadMoreArticles or loadMoreVideos.
 */
package com.lorlevex.news.features.search

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.search.SearchRequest
import com.lorlevex.news.server.json.search.SearchResponse
import com.lorlevex.news.server.json.search.SearchedPost
import com.lorlevex.news.server.json.search.asPostEntity
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Offset that the next loadMoreArticles will request. updateCachedData advances it after each
     * accepted page, and a new term sets it back to 0.
     */
    private var _followingSearchArticleOffset = 0


    private var _followingSearchVideoOffset = 0

    // post data
    val postRepository: PostRepository =
        ServiceLocator.getInstance(application).postRepository
    // bookmark data
    val bookmarkRepository: BookmarkRepository =
        BookmarkRepository.getInstance(application)
    val accountManager: AccountManager = ServiceLocator.getInstance(application).accountManager
    private val mParticleRepository: TrackingRepository = ServiceLocator.getInstance(application).trackingRepository

    /**
     * Used both as the requested page size and as the step by which the following offsets advance.
     */
    private val _pageSize = 72

    // search articles
    private val _currentArticleIds = MutableStateFlow<List<Long>>(emptyList())

    // search videos
    private val _currentVideoIds = MutableStateFlow<List<Long>>(emptyList())

    /**
     * Holds every accepted article page for the current term, in arrival order;
     * combineSearchResults reads it and resetSearchArticlesResult clears it.
     */
    private val _currentSearchedArticles = mutableListOf<SearchedPost>()

    private val _currentSearchedVideos = mutableListOf<SearchedPost>()

    private val _searchTermParam = MutableStateFlow("")
    /**
     * Starts at 0 because the following offset is 0 at construction. A new value starts a request
     * only if it differs from the current one, since StateFlow ignores equal values.
     */
    private val _searchArticleOffsetParam = MutableStateFlow(_followingSearchArticleOffset)
    private val _searchVideoOffsetParam = MutableStateFlow(_followingSearchVideoOffset)

    /**
     * Starts as null, and is set to the exception message, or an empty string, when a bookmark
     * call fails.
     */
    val networkError = MutableLiveData<String>(null)

    @OptIn(ExperimentalCoroutinesApi::class)
    private val _searchArticlesResultFlow: StateFlow<Result<SearchResponse>> =
        combine(
            _searchTermParam.onEach {
                // Runs before the new term reaches combine, so the old term's ids, cached posts
                // and offsets are cleared before its first page arrives.
                resetSearchArticlesResult()
            },
            _searchArticleOffsetParam
        ) { t, offset ->
            SearchRequest(t, offset, _pageSize, "idx_eet")
        }
            .mapLatest {
                // An empty term gives an empty successful response without a network call.
                // mapLatest cancels a search that is still running when a newer request arrives.
                return@mapLatest if (TextUtils.isEmpty(it.searchTerm)) {
                    Result.Success(SearchResponse())
                } else {
                    postRepository.search(it)
                }
            }
            .onEach {
                // Appends the page to the caches before stateIn publishes the result, so
                // articlesUiState builds its list from the updated cache.
                updateCachedData(it, _currentArticleIds, true)
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                Result.Success(SearchResponse())
            )

    @OptIn(ExperimentalCoroutinesApi::class)
    private val _articlePostCountMapFlow: StateFlow<Map<Long, PostCountBookmarks>> =
        _currentArticleIds.asLiveData().switchMap {
            postRepository.getPostCountBookmarksByIdsLiveData(
                accountManager.currentAccount.id,
                it
            )
        }.asFlow()
            .map { list ->
                list.associateBy { it.postId }
            }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Recomputed when either the search result or the count map changes; distinctUntilChanged
     * skips a state equal to the previous one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val articlesUiState = combine(
        _searchArticlesResultFlow,
        _articlePostCountMapFlow
    ) { result, postCountMap ->
        return@combine combineSearchResults(result, _currentSearchedArticles, postCountMap)
    }.distinctUntilChanged()
        .asLiveData()

    /**
     * Mirrors the article pipeline but uses a different search index, its own offset, caches and
     * reset.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _searchVideosResultFlow: StateFlow<Result<SearchResponse>> =
        combine(
            _searchTermParam.onEach {
                resetSearchVideosResult()
            },
            _searchVideoOffsetParam
        ) { t, offset ->
            SearchRequest(t, offset, _pageSize, "idx_eet_posts_epochtv")
        }
            .mapLatest {
                return@mapLatest if (TextUtils.isEmpty(it.searchTerm)) {
                    Result.Success(SearchResponse())
                } else {
                    postRepository.search(it)
                }
            }
            .onEach {
                updateCachedData(it, _currentVideoIds, false)
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                Result.Success(SearchResponse())
            )

    @OptIn(ExperimentalCoroutinesApi::class)
    private val _videoPostCountMapFlow = _currentVideoIds.asLiveData().switchMap {
        postRepository.getPostCountBookmarksByIdsLiveData(
            accountManager.currentAccount.id,
            it
        )
    }.asFlow()
        .map { list ->
            list.associateBy { it.postId }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())


    val videosUiState: LiveData<SearchPostUiState> =
        combine(
            _searchVideosResultFlow,
            _videoPostCountMapFlow
        ) { result, postCountMap ->
            return@combine combineSearchResults(result, _currentSearchedVideos, postCountMap)
        }.distinctUntilChanged().asLiveData()

    /**
     * Authors are searched once per term with the request's default parameters and no paging. map
     * runs each search in turn without cancelling an earlier one. Error and Loading results pass
     * through unchanged, and a success without authors becomes an empty list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val authorsUiState: LiveData<SearchAuthorUiState> = _searchTermParam
        .map {
            return@map if (TextUtils.isEmpty(it)) {
                Result.Success(SearchResponse())
            } else {
                postRepository.search(SearchRequest(it))
            }
        }
        .distinctUntilChanged()
        .map {
            when (it) {
                is Result.Success -> {
                    SearchAuthorUiState(
                        searchResult = Result.Success(it.data.authors ?: emptyList())
                    )
                }
                is Result.Error -> {
                    SearchAuthorUiState(searchResult = it)
                }
                is Result.Loading -> {
                    SearchAuthorUiState(searchResult = it)
                }
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            SearchAuthorUiState(
                searchResult = Result.Success(emptyList())
            )
        )
        .asLiveData()

    /**
     * Sets both the following offset and the offset flow to 0, so the first request for the new
     * term starts at the first page.
     */
    private fun resetSearchArticlesResult() {
        _currentArticleIds.value = emptyList()
        _currentSearchedArticles.clear()
        _followingSearchArticleOffset = 0
        _searchArticleOffsetParam.value = 0
    }

    private fun updateCachedData(
        result: Result<SearchResponse>,
        currentSearchedPostIds: MutableStateFlow<List<Long>>,
        isSearchArticle: Boolean
    ) {
        // Only a successful response that has posts, and no more than a page size of them, is
        // cached; any other result leaves the caches and offsets unchanged.
        if (result is Result.Success && result.data.posts != null && result.data.posts!!.size <= _pageSize) {
            populateDB(result.data.posts!!)
            currentSearchedPostIds.value += result.data.posts!!.map { it.id }
            // Worked example with totalFound 200: offset 0 passes 0 <= 128 and becomes 72, then 72
            // becomes 144, then 144 <= 128 fails and it stays at 144, so a later loadMoreArticles
            // sets an equal value and no request follows. With totalFound 50, 0 <= -22 fails and
            // the offset stays at 0.
            if (isSearchArticle) {
                _currentSearchedArticles.addAll(result.data.posts!!)
                // all articles
                _followingSearchArticleOffset += if (_followingSearchArticleOffset <= result.data.totalFound - _pageSize) {
                    _pageSize
                } else {
                    0
                }
            } else {
                // Same caching and offset rule as for articles, applied to the video list and
                // video offset.
                _currentSearchedVideos.addAll(result.data.posts!!)
                // videos
                _followingSearchVideoOffset += if (_followingSearchVideoOffset <= result.data.totalFound - _pageSize) {
                    _pageSize
                } else {
                    0
                }
            }
        }
    }

    // Make sure that insert post count on IO thread
    private fun populateDB(posts: List<SearchedPost>) {
        // Both count requests run at the same time and are awaited together. A failed request
        // yields an empty map, so every post is still written, with default counts.
        viewModelScope.launch(Dispatchers.IO) {
            // fetch post count and comment count first
            val postCountResultDeferred = async {
                postRepository.fetchPostsCount(
                    posts.map { it.id.toString() }
                )
            }
            // fetch comment count
            val postCommentCountResultDeferred = async {
                postRepository.fetchCommentsCount(
                    posts.map { it.id.toString() }
                )
            }
            val postCountResult = postCountResultDeferred.await()
            val postCommentCountResult = postCommentCountResultDeferred.await()
            val rawPostCountMap = if (postCountResult is Result.Success) {
                postCountResult.data!!.rawPostCountList.associateBy { it.id }
            } else {
                mapOf()
            }
            val rawPostCommentCountMap = if (postCommentCountResult is Result.Success) {
                postCommentCountResult.data!!.filterNotNull().associate { it.id to it.count }
            } else {
                mapOf()
            }

            // Each post is read from and written back to the database one at a time on this IO
            // coroutine.
            for (post in posts) {
                // prefer the locally stored entity
                val postEntity = postRepository.getPostEntity(post.id) ?: post.asPostEntity()

                // Server counts replace the stored ones, but the user's own like, read and share
                // flags are copied from the stored entity. When no count came back for this id, a
                // new PostCount() is used and those flags are still copied.
                val postCount = (rawPostCountMap[post.id]?.convertToPostCount() ?: PostCount()).also {
                    // like, share and read status is in entity
                    it.myLike = postEntity.postCount?.myLike ?: 0
                    it.myRead = postEntity.postCount?.myRead ?: 0
                    it.myShare = postEntity.postCount?.myShare ?: 0
                }
                // A post missing from the comment-count response gets a comment count of 0.
                postCount.commentCount = rawPostCommentCountMap[post.id] ?: 0
                postEntity.postCount = postCount
                postRepository.insertPost(postEntity)
            }
        }
    }

    private fun combineSearchResults(
        result: Result<SearchResponse>,
        currentSearchedPosts: MutableList<SearchedPost>,
        postCountMap: Map<Long, PostCountBookmarks>
    ): SearchPostUiState {
        // distinctBy keeps the first occurrence of each id, so a post returned in two pages shows
        // once. A post with no count row yet gets a PostCountBookmarks built from its id alone.
        val searchedItems =
            currentSearchedPosts.distinctBy { it.id }
                .map { post ->
                    // combine posts with post counts
                    val postCountBookmarks =
                        postCountMap[post.id] ?: PostCountBookmarks(post.id)
                    SearchedItem(
                        post,
                        postCountBookmarks
                    )
                }
        return SearchPostUiState(result, searchedItems)
    }

    /**
     * Video counterpart of resetSearchArticlesResult, run on every new term.
     */
    private fun resetSearchVideosResult() {
        _currentVideoIds.value = emptyList()
        _currentSearchedVideos.clear()
        _followingSearchVideoOffset = 0
        _searchVideoOffsetParam.value = 0
    }

    val searchTerm: String
        get() = _searchTermParam.value

    /**
     * Publishing the following offset starts the next page request, unless it equals the offset
     * already requested.
     */
    fun loadMoreArticles() {
        _searchArticleOffsetParam.value = _followingSearchArticleOffset
    }

    fun loadMoreVideos() {
        _searchVideoOffsetParam.value = _followingSearchVideoOffset
    }

    fun updateLikeStatus(
        postId: Long
    ) {
        postRepository.updateLikeStatus(postId)
    }

    fun deleteBookmark(
        postId: Long
    ) {
        viewModelScope.launch {
            bookmarkRepository.deleteBookmark(postId).also {
                if (it is Result.Error) {
                    // viewModelScope runs on the main thread, so networkError can be set directly
                    // through value.
                    networkError.value = it.exception?.message ?: ""
                }
            }
        }
    }

    fun addBookmark(
        post: SimplePost
    ) {
        viewModelScope.launch {
            bookmarkRepository.addBookmark(
                post.postId,
                post.title,
                post.link,
                post.thumbnail,
                post.summary
            ).also {
                if (it is Result.Error) {
                    // Same error reporting as deleteBookmark: the message, or an empty string when
                    // the exception has none.
                    networkError.value = it.exception?.message ?: ""
                }
            }
        }

    }

    fun postShare(sharedPostId: Long) {
        postRepository.postShare(sharedPostId)
    }

    fun logPageViewEvent(duration: Long) {
        // The page URL is built from the current term and passed as two of the arguments, together
        // with the view duration.
        val url = String.format("search/%s", searchTerm)
        mParticleRepository.logPageViewEvent(
            -1, "", "",
            "", "", "", "",
            "", "", "", duration, -1,
            false, url, "page", null, "", url
        )
    }

    fun logSearchElement(currentPageAttributes: PageTrackingAttributes) {
        // Logs a click on the search button with fixed element names and the given page
        // attributes.
        mParticleRepository.logElementClickedEvent(
            "SearchButton",
            "TopButton",
            "Search",
            null,
            null,
            currentPageAttributes
        )
    }

    fun logElementClickedEvent(
        elementName: String, elementType: String,
        currentPageAttributes: PageTrackingAttributes
    ) {
        // Only the element name, the element type and the page attributes come from the caller;
        // the second argument is fixed.
        mParticleRepository.logElementClickedEvent(
            elementName,
            "CategoryPageButton",
            elementType,
            null,
            null,
            currentPageAttributes
        )
    }

    /**
     * A term that differs from the current one restarts all three searches; setting the same term
     * emits nothing.
     */
    fun setSearchTerm(term: String) {
        _searchTermParam.value = term
    }


}
