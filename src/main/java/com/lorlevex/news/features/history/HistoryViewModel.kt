/*
 * Supplies the history screen with a list scoped to the current account and forwards deletions and
 * page-view logging to repositories. The init block gets its dependencies from ServiceLocator
 * once, then builds readHistoryLiveData by switching to the DAO's history query for whichever
 * account currentAccountAsync emits.
 */
package com.lorlevex.news.features.history

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import com.lorlevex.news.db.HistoryTuple
import com.lorlevex.news.db.dao.BookmarkDao
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.tracking.TrackingRepository

import java.util.concurrent.Executor

class HistoryViewModel(application: Application) :AndroidViewModel(application){

    private val mParticleRepository: TrackingRepository
    private val repo: PostRepository
    private val executorService: Executor
    private val bookmarkDao: BookmarkDao
    @JvmField
    var readHistoryLiveData: LiveData<List<HistoryTuple>>

    init{
        mParticleRepository = ServiceLocator.getInstance(application).trackingRepository
        val serviceLocator = ServiceLocator.getInstance(application)
        repo = serviceLocator.postRepository
        executorService = serviceLocator.executorService
        bookmarkDao = repo.bookmarkDao
        val accountManager = serviceLocator.accountManager
        // Reload the history list whenever the current account changes
        readHistoryLiveData = accountManager.currentAccountAsync.switchMap { accountEntity ->
            bookmarkDao.getHistoriesAsync(accountEntity.id)
        }
    }

    /**
     * Deletes through the repository without passing an account, unlike the read path, which
     * filters by account id.
     */
    fun deleteAllHistories() = repo.deleteAllHistories()

    /**
     * Removes a single entry by its post id.
     */
    fun deleteHistory(postId: Long) = repo.deleteHistory(postId)

    /**
     * This page is not an article, so article fields are filled with blanks and -1. The referrer
     * serves as the current URL, the clean URL and the referrer.
     */
    fun logPageViewEvent(referrer: String, duration: Long) {
        mParticleRepository.logPageViewEvent(
            postId = -1, title = "", primaryCategory = "", primaryCategoryName = "",
            primaryCategoryTopParent = "", publishDate = "", catIds = "",
            allTermIds = "", tagsSlugs = "", currentUrl = referrer,
            duration = duration, maxScroll = -1, articleRead = false,
            cleanUrl = referrer,
            pageType = "page", referrer = referrer
        )
    }

}
