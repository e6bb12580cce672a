/*
 * Builds the media3 DownloadNotificationHelper that creates download notifications on the
 * notification channel with id download_channel.
 */
package com.alsavio.custom.download

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import com.alsavio.custom.utils.SingletonHolder

@OptIn(UnstableApi::class)
class MyDownloadNotificationHelper {
    companion object : SingletonHolder<DownloadNotificationHelper, Context>({
        DownloadNotificationHelper(it, "download_channel")
    })
}
