/*
 * Runs Media3 downloads as a foreground service with a progress notification, and also posts a
 * separate notification each time a download completes or fails. getDownloadManager takes the
 * app-wide manager and attaches a TerminalStateNotificationHelper listener to it. That listener
 * reads the MediaMetadata stored in each download request and loads its artwork through Glide into
 * a small cache. It then builds the notification with the top-level buildNotification. Both kinds
 * of notification open the activity class from PlayerProvider when one is set.
 */
package com.alsavio.custom.download

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.LruCache
import androidx.annotation.OptIn
import androidx.core.app.NotificationCompat
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.R
import com.alsavio.custom.getDownloadManager as getSharedDownloadManager
import com.alsavio.custom.getDownloadNotificationHelper

/**
 * Constructor arguments: foreground notification id 1, progress refresh every 1000 ms, the channel
 * "download_channel" (the same id buildNotification posts to), the channel name from Media3, and 0
 * for no channel description.
 */
@OptIn(UnstableApi::class)
class MyDownloadService : DownloadService(
    1,
    1000, "download_channel", androidx.media3.exoplayer.R.string.exo_download_notification_channel_name, 0
) {
    /**
     * 创建用于下载任务相关的启动actvitity的pendingIntent
     */
    private val pendingIntent: PendingIntent?
        get() = PlayerProvider.mediaDownloadActivityClass?.let { clazz ->
            Intent(this, clazz).apply {
                // A boolean extra under this key, which the opened activity can read.
                putExtra("com.alsavio.custom.download", true)
            }.let {
                // Request code 0 with FLAG_UPDATE_CURRENT means every access of this getter
                // resolves to the same PendingIntent, with its extras refreshed. FLAG_IMMUTABLE is
                // only added from API 23 on. Returns null when no activity class is set.
                PendingIntent.getActivity(
                    this,
                    0,
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }

    /**
     * Terminal notifications start at id 2, so they never reuse the foreground notification's id
     * 1.
     */
    override fun getDownloadManager(): DownloadManager =
        getSharedDownloadManager().apply {
            addListener(
                TerminalStateNotificationHelper(
                    this@MyDownloadService, 2, pendingIntent
                )
            )
        }

    /**
     * Job id 1 for JobScheduler. Below Lollipop there is no scheduler, so unmet requirements
     * cannot restart the service later.
     */
    override fun getScheduler(): Scheduler? =
        if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) PlatformScheduler(this, 1)
        else null

    /**
     * 创建下载任务相关的通知
     */
    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification = getDownloadNotificationHelper().buildProgressNotification(
        this,
        R.drawable.ic_download,
        pendingIntent,
        null, downloads, notMetRequirements
    )

    /**
     * 只用于监听下载任务的完成或者下载失败的情况
     */
    private class TerminalStateNotificationHelper(
        context: Context,
        private var nextNotificationId: Int,
        private val pendingIntent: PendingIntent?
    ) : DownloadManager.Listener {

        // Keeps the application context, so the listener holds no reference to the service itself.
        private val context = context.applicationContext
        // Holds at most 4 bitmaps, counted per entry and keyed by artwork Uri. It lets repeat
        // events for the same item skip a reload.
        private val bitmapCache = LruCache<Uri, Bitmap>(4)

        // Called for every state change, not only terminal ones. States other than completed or
        // failed are dropped later, in showTerminalStateNotification.
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            // The request's data must hold a marshalled Bundle from which MediaMetadata can be
            // rebuilt, because title, artist and artwork all come from it.
            val mediaMetadata = MediaMetadata.fromBundle(
                com.alsavio.custom.utils.Util.unmarshall(download.request.data, Bundle.CREATOR)
            )
            // On a cache miss the notification is posted from onResourceReady, after the
            // bitmap is cached, or from onLoadFailed without artwork.
            if (mediaMetadata.artworkUri != null && cachedArtwork(mediaMetadata.artworkUri) == null) {
                // Glide delivers callbacks on the main thread, so the notification is posted after
                // this method has already returned.
                Glide.with(context)
                    .asBitmap()
                    .load(mediaMetadata.artworkUri)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // nothing
                        }

                        // cachedArtwork still returns null here, so the notification is built with
                        // no large icon.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            showTerminalStateNotification(download, mediaMetadata)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Caching before posting is what lets showTerminalStateNotification
                            // find the bitmap through cachedArtwork.
                            bitmapCache.put(mediaMetadata.artworkUri, resource)
                            showTerminalStateNotification(download, mediaMetadata)
                        }

                    })
            } else {
                showTerminalStateNotification(download, mediaMetadata)
            }
        }

        // A null Uri yields null without touching the cache.
        private fun cachedArtwork(uri: Uri?): Bitmap? = uri?.let { bitmapCache.get(it) }

        private fun showTerminalStateNotification(
            download: Download,
            mediaMetadata: MediaMetadata
        ) {
            // Only completed and failed produce a notification. Any other state returns before
            // anything is posted.
            val notification =
                when (download.state) {
                    Download.STATE_COMPLETED -> {
                        // The status string goes into the title, and "title • artist" (e.g. "Song
                        // • Band") goes into the text.
                        buildNotification(
                            context,
                            R.drawable.ic_download_done,
                            cachedArtwork(mediaMetadata.artworkUri),
                            pendingIntent,
                            "${mediaMetadata.title} • ${mediaMetadata.artist}",
                            context.resources.getString(androidx.media3.exoplayer.R.string.exo_download_completed),
                        )
                    }
                    // Uses the same icon and layout as the completed case. Only the status string
                    // differs.
                    Download.STATE_FAILED -> {
                        buildNotification(
                            context,
                            R.drawable.ic_download_done,
                            cachedArtwork(mediaMetadata.artworkUri),
                            pendingIntent,
                            "${mediaMetadata.title} • ${mediaMetadata.artist}",
                            context.resources.getString(androidx.media3.exoplayer.R.string.exo_download_failed),
                        )
                    }
                    else -> {
                        // Do nothing.
                        return
                    }
                }
            // The post-increment gives each terminal notification a new id (2, 3, 4…), so earlier
            // notifications are not replaced.
            NotificationUtil.setNotification(context, nextNotificationId++, notification)
        }
    }


}

/**
 * Builds a one-off notification on "download_channel", which the DownloadService constructor
 * registers. The message argument becomes the body text and the title becomes the heading.
 */
fun buildNotification(
    context: Context,
    smallIcon: Int,
    largeIcon: Bitmap?,
    contentIntent: PendingIntent?,
    message: String?,
    title: String,
): Notification {
    // Not ongoing and auto-cancel, so the user can swipe it away and tapping it dismisses it.
    // setShowWhen displays the post time.
    val notificationBuilder =
        NotificationCompat.Builder(context, "download_channel")
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentIntent(contentIntent)
            .setContentText(message)
            .setLargeIcon(largeIcon)
            .setOngoing(false)
            .setShowWhen(true)
            .setAutoCancel(true)

    return notificationBuilder.build()
}
