/*
 * Backs the notification center screen. Server notifications are fetched on worker threads through
 * the post repository, and notificationPosts reads the stored notifications back as LiveData. That
 * list is paged by a limit that starts at 0 and grows by PAGE_SIZE on each loadData call. Each
 * change of the limit makes switchMap subscribe to a fresh repository query, and
 * distinctUntilChanged drops emissions equal to the previous list. Read, seen, unseen and delete
 * actions pass straight to the repository, and page views are logged through the tracking
 * repository.
 */
package com.lorlevex.news.features.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.tracking.TrackingRepository
import java.util.Date

class HomeNotificationsViewModel(application: Application) : AndroidViewModel(application) {

    private val mParticleRepository: TrackingRepository
    var isLoadingLiveData = MutableLiveData(false)
    /**
     * Assigned in the second init block, once repo is available.
     */
    var notificationPosts: LiveData<List<NotificationEntity>>

    init {
        val locator = ServiceLocator.getInstance(application)
        mParticleRepository = locator.trackingRepository
    }

    /**
     * Property initializers and init blocks run in declaration order, so this must stay above the
     * init block that reads repo.
     */
    private val repo: PostRepository = ServiceLocator.getInstance(application).postRepository

    /**
     * Starts at 0, so notificationPosts queries with limit 0 until loadData is first called.
     */
    private val liveLimitOfNumber = MutableLiveData(0)

    /**
     * The first fetch runs on a worker thread with no callback and leaves
     * isLoadingLiveData false.
     */
    init {
        // initial fetch of the notification...
        Thread {
            repo.getServerNotifications(null)
        }.start()
        // Example: two loadData calls move the limit 0 → 50 → 100, and each step replaces the
        // previous repository LiveData with a new one for that limit.
        notificationPosts = liveLimitOfNumber.switchMap { limit ->
            repo.getLiveNotifications(limit!!)
        }.distinctUntilChanged()
    }

    fun fetchNotificationsFromServer() {
        // Set synchronously on the calling thread; the worker clears it with postValue only when
        // the repository invokes the callback.
        isLoadingLiveData.value = true
        Thread {
            repo.getServerNotifications { isLoadingLiveData.postValue(false) }
        }.start()
    }

    fun loadData() {
        // The let guard skips the update if the value were null; it cannot be null here because it
        // starts at 0.
        liveLimitOfNumber.value?.let {
            liveLimitOfNumber.value = it + PAGE_SIZE
        }
    }

    fun markNotificationAsRead(notification: NotificationEntity) {
        repo.markNotificationAsRead(notification.id)
    }

    fun deleteAllNotifications() {
        repo.deleteAllNotifications()

    }

    fun markAllNotificationsAsRead() {
        repo.markAllNotificationsAsRead()
    }

    fun markAllNotificationsAsUnSeen() {
        repo.markAllNotificationsAsUnSeen()
    }

    fun markAllNotificationsAsSeen() {
        repo.markAllNotificationsAsSeen()
    }

    fun deleteNotificationByIds(selectedIds: List<Long>) {
        repo.deleteNotificationByIds(selectedIds)
    }

    fun addDebugNotif() {
        // Inserts one local notification with a fixed id, fixed text and the current time in
        // milliseconds.
        repo.addNotification(9999998, "Remote Notif Debug Title", "Epoch Times", Date().time)
    }

    /**
     * Only duration varies between calls; every other field is a constant that marks the event as
     * the notification center page.
     */
    fun logPageViewEvent(duration: Long) {
        mParticleRepository.logPageViewEvent(
            postId = -1,
            title = "",
            primaryCategory = "",
            primaryCategoryName = "NotificationCenter",
            primaryCategoryTopParent = "",
            publishDate = "",
            catIds = "",
            allTermIds = "",
            tagsSlugs = "",
            currentUrl = "NotificationCenter",
            duration = duration,
            maxScroll = -1,
            articleRead = false,
            cleanUrl = "NotificationCenter",
            pageType = "notification",
            referrer = ""
        )
    }

    companion object {
        const val PAGE_SIZE = 50
        const val THRESHOLD = 10
    }
}
