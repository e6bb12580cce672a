/*
 * Keeps the state of an audio post detail screen as LiveData for the view to observe. A call to
 * getPostDetailsData fills it: it fetches the post details, publishes a square image, asks for the
 * current account's bookmark state and raises the read count. Bookmark changes run as coroutines
 * through BookmarkRepository. Share, comment and login actions are passed on to the repository or
 * to boolean flags.
 */
package com.lorlevex.news.features.epochcasts

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.lorlevex.news.db.entities.Bookmark
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.articledetails.PostDetailsViewModel
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import kotlinx.coroutines.launch

class AudioDetailViewModel(
    application: Application
) : AndroidViewModel(application) {
    val postRepository: PostRepository
    private val bookmarkRepository: BookmarkRepository
    @JvmField
    var showCommentLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var showLoginPageLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val bookmarkRequestLiveData = MutableLiveData<PostDetailsViewModel.BookmarkRequest>()

    @JvmField
    var bookmarkStateLiveData: LiveData<Bookmark?>
    var fromShowList: Boolean = false
    /**
     * Starts empty and keeps that value until the details callback posts an image.
     */
    var squareImageLiveData: MutableLiveData<String> = MutableLiveData<String>("")

    init {
        postRepository = ServiceLocator.getInstance(application).postRepository
        bookmarkRepository = BookmarkRepository.getInstance(application)
        // Each bookmark request re-queries the stored bookmark state for that account and post
        bookmarkStateLiveData = bookmarkRequestLiveData.switchMap { request: PostDetailsViewModel.BookmarkRequest ->
            postRepository.bookmarkDao
                .getBookmarkAsync(request.accountId, request.postId)
        }
    }

    fun getPostDetailsData(postId: Long, needRecommendedPosts: Boolean, image: String) {
        // Falls back to the given image when the post has no square image
        postRepository.getPostDetailsResult(postId, needRecommendedPosts, "") { data ->
            if (TextUtils.isEmpty(data?.squareImage)) {
                squareImageLiveData.postValue(image)
            } else {
                squareImageLiveData.postValue(data?.squareImage)
            }
        }
        // This is posted right after the details fetch starts, not inside its callback, so the
        // bookmark query does not wait for the post details. The account id is read from whichever
        // account is current at call time.
        bookmarkRequestLiveData.postValue(
            PostDetailsViewModel.BookmarkRequest(postId, postRepository.accountManager.getCurrentAccount().id)
        )

        // This runs on every call, so loading the same post again raises its read count again.
        increaseReadCount(postId)
    }

    fun deleteBookmark(postId: Long) {
        // Launched in viewModelScope, so the request is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch {
            val result = bookmarkRepository.deleteBookmark(postId)
            if (result is Result.Error) {
            }
        }
    }

    fun addBookmark(postId: Long, title: String, link: String, thumbnail: String, summary: String) {
        viewModelScope.launch {
            val result = bookmarkRepository.addBookmark(postId, title, link, thumbnail, summary, 0)
            if (result is Result.Error) {
            }
        }
    }


    private fun increaseReadCount(postId: Long) {
        postRepository.increaseReadCount(postId)
    }

    fun showComment(isShow: Boolean) {
        // postValue works from any thread, but several posts made before the main thread runs can
        // merge so that only the last value is seen.
        showCommentLiveData.postValue(isShow)
    }

    fun showLoginPage(isShow: Boolean) {
        showLoginPageLiveData.postValue(isShow)
    }

    fun postShare(articleId: Long) {
        postRepository.postShare(articleId)
    }

    companion object {
        const val TAG: String = "AudioDetailViewModel"
    }
}
