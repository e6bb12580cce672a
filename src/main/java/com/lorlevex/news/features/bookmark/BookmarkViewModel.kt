/*
 * Pages through the signed-in account's bookmarked posts and exposes them as UI state, alongside
 * add and delete actions. A page offset flow, combined with the account flow, drives repository
 * fetches. Each successful page is saved in the background, appended to an in-memory list and used
 * to advance the offset. Adding or deleting a bookmark resets the paging so the list is fetched
 * again from offset zero.
 */
package com.lorlevex.news.features.bookmark

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.lorlevex.news.METContext
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.BookMarkItem
import com.lorlevex.news.server.json.GetBookMarkPostListResponse
import com.lorlevex.news.server.json.top.SimplePost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException

class BookmarkViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the error body or exception message from the latest failed add or delete on the
     * callback path; it starts as null.
     */
    val networkError = MutableLiveData<String?>(null)
    /**
     * Accumulates every item fetched since the last reset and may hold the same post twice;
     * articlesUiState removes duplicates by postId.
     */
    private val _currentBookMarkItems = mutableListOf<BookMarkItem>()
    private val mParticleRepository = ServiceLocator.getInstance(application).trackingRepository
    /**
     * Offset of the next page to request; it only advances after a page that is not the last one.
     */
    private var bookmarkOffset: Int = 0
    private val _pageSize: Int = 36
    val accountRepository = AccountRepository.getInstance(application)

    /**
     * Offset currently driving requests. A value of -1 maps to Result.Loading instead of a fetch.
     */
    private val _bookmarkOffsetParam = MutableStateFlow(bookmarkOffset)
    /**
     * Grows with each accepted page; articlesUiState reads it only as a signal to rebuild.
     */
    private val _currentPostIds = MutableStateFlow<List<Long>>(emptyList()) // 文章Id列表

    /**
     * Re-emitting an equal account neither resets the list nor fetches again.
     */
    private val accountFlow = accountRepository.currentAccountFlow.distinctUntilChanged()


    private val bookmarkRepository = BookmarkRepository.getInstance(application)


    // 更新加载更多状态
    private fun updateCachedData(
        result: Result<GetBookMarkPostListResponse>,
        currentPostIds: MutableStateFlow<List<Long>>,
    ) {
        // Error and Loading results leave the cache and offset unchanged, and so does a success
        // whose item list is null.
        if (result is Result.Success) {
            val bookMarkItemServers =
                result.data.bookMarkItems ?: return
            populateDB(bookMarkItemServers)
            _currentBookMarkItems.addAll(bookMarkItemServers)
            // A page larger than the page size stays in the item list, but the ids and the offset
            // are not updated.
            if (bookMarkItemServers.size > _pageSize) {
                return
            }
            currentPostIds.update {
                it + bookMarkItemServers.map { item ->
                    item.postId
                }
            }
            // With total 80: offset 0 moves to 36, and 36 moves to 72. At 72 the check 72 > 44
            // holds, so the offset stays at 72. A later loadMore writes 72 again, and the
            // StateFlow drops the equal value without fetching.
            if (bookmarkOffset > result.data.total - _pageSize) {
                return  // 加载到了最后一页
            }
            bookmarkOffset += _pageSize
        }
    }

    private fun populateDB(bookMarkItemServers: List<BookMarkItem>) {
        // Saving runs on the IO dispatcher without blocking the caller, so the page reaches the UI
        // before it is stored.
        viewModelScope.launch(Dispatchers.IO) {
            bookmarkRepository.saveBookmarks(bookMarkItemServers)
        }
    }

    private fun resetBookMarkResult() {
        _currentBookMarkItems.clear()
        _currentPostIds.update { emptyList() }
        // StateFlow ignores a value equal to the current one. Passing through -1 makes the
        // following 0 count as a change even when the offset was already 0, and -1 also shows
        // Loading.
        _bookmarkOffsetParam.update { -1 }
        bookmarkOffset = 0
        _bookmarkOffsetParam.update { bookmarkOffset }
    }

    /**
     * Only fetches when bookmarkOffset differs from the offset last requested.
     */
    fun loadMore() {
        // 会触发请求更新
        _bookmarkOffsetParam.update { bookmarkOffset }
    }

    private val _bookmarkPostsResultFlow =
        combine(
            accountFlow.onEach {
                // Runs for the first account as well, so collection starts with the -1 then 0
                // sequence.
                resetBookMarkResult()
            }, // 账号变化后，需要重置书签数据
            _bookmarkOffsetParam
        ) { account, bookmarkOffset ->
            Triple(account.authToken ?: "", bookmarkOffset, _pageSize)
        }
            .map { (authToken, bookmarkOffset, size) ->
                if (TextUtils.isEmpty(authToken)) {
                    // With no auth token there is no request, and an empty response is treated as
                    // success.
                    Result.Success(GetBookMarkPostListResponse())
                } else {
                    if (bookmarkOffset < 0) {
                        return@map Result.Loading
                    }
                    bookmarkRepository
                        .fetchBookMarkPostList(authToken, bookmarkOffset, size)
                }
            }
            .onEach {
                // The cache is updated before the state flow stores the result, so the combined UI
                // state sees the new items.
                updateCachedData(it, _currentPostIds)
            } // 更新文章ID列表
            .stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)

    /**
     * Each rebuild copies the accumulated items with duplicate postIds removed, keeping the first
     * occurrence.
     */
    val articlesUiState =
        combine(
            _bookmarkPostsResultFlow,
            _currentPostIds
        ) { bookmarkPostsResult, _ ->
            UiState(
                bookmarkPostsResult,
                // 去重
                _currentBookMarkItems.distinctBy { it.postId }
            )
        }.distinctUntilChanged().asLiveData()

    // 加入书签
    fun addBookmark(post: SimplePost, resultCallback: ResultCallback<String>? = null) {
        // This edition keeps bookmarks locally: the repository's callback form answers nothing here.
        if (METContext.isFrET()) {
            viewModelScope.launch {
                val result = bookmarkRepository.addBookmark(post.postId, post.title, post.link, post.thumbnail, post.summary)
                // Paging restarts only when the add succeeds. The caller's callback gets the
                // repository result unchanged.
                if (result is Result.Success) refreshData()
                resultCallback?.onResult(result)
            }
            return
        }
        bookmarkRepository.addBookmark(post.postId,
            post.title,
            post.link,
            post.thumbnail,
            post.summary,
            object : retrofit2.Callback<Unit> {
                override fun onResponse(
                    call: retrofit2.Call<Unit>,
                    response: retrofit2.Response<Unit>
                ) {
                    // On success, the repository's two-argument addBookmark is called before the
                    // list refresh and the success callback.
                    if (response.isSuccessful) {
                        bookmarkRepository
                            .addBookmark(post.postId, 0)
                        refreshData()
                        resultCallback?.onResult(Result.Success(""))
                    } else {
                        resultCallback?.onResult(
                            Result.Error()
                        )
                        try {
                            // Reading the error body can throw IOException. In that case the error
                            // callback has already fired and networkError keeps its old value.
                            networkError.value = response.errorBody()?.string() ?: "unknown error"
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<Unit>, t: Throwable) {
                    networkError.value = t.message
                    resultCallback?.onResult(Result.Error())
                }
            })
    }


    // 删除书签
    fun deleteBookmark(postId: Long, resultCallback: ResultCallback<String>? = null) {
        if (METContext.isFrET()) {
            // This edition's delete answers without suspending; started undispatched, refreshData's -1 would
            // be overwritten by 0 before the offset collector runs, and the list would not be fetched again.
            viewModelScope.launch(Dispatchers.Main) {
                val result = bookmarkRepository.deleteBookmark(postId)
                if (result is Result.Success) refreshData()
                resultCallback?.onResult(result)
            }
            return
        }
        bookmarkRepository.deleteBookmark(postId,
            object : retrofit2.Callback<Unit> {
                override fun onResponse(
                    call: retrofit2.Call<Unit>,
                    response: retrofit2.Response<Unit>
                ) {
                    if (response.isSuccessful) {
                        // Marks the post as no longer bookmarked before paging restarts.
                        bookmarkRepository.updateBookmarkState(postId, false)
                        refreshData()
                        resultCallback?.onResult(Result.Success(""))
                    } else {
                        resultCallback?.onResult(
                            Result.Error()
                        )
                        try {
                            networkError.value = response.errorBody()?.string() ?: "unknown error"
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<Unit>, t: Throwable) {
                    networkError.value = t.message
                    resultCallback?.onResult(Result.Error())
                }
            })
    }


    // 刷新数据
    fun refreshData() {
        resetBookMarkResult()
    }

    /**
     * Only the URL and duration vary: the URL is passed in two positions and the type is "page".
     * Every other argument is a fixed -1, empty string, null or false.
     */
    fun logPageViewEvent(currentUrl: String, duration: Long) {
        mParticleRepository.logPageViewEvent(
            -1L,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            currentUrl,
            duration,
            -1,
            false,
            currentUrl,
            "page",
            null,
            null,
            "",
            null,
            null)
    }
}
