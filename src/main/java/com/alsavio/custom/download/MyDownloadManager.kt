/*
 * Configures the media3 DownloadManager that fetches media over HTTP into MyDownloadCache. It
 * tracks downloads in the database from getDatabaseProvider and runs tasks on a cached thread
 * pool.
 */
package com.alsavio.custom.download

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import com.alsavio.custom.getDatabaseProvider
import com.alsavio.custom.utils.SingletonHolder
import java.util.concurrent.Executors

@OptIn(UnstableApi::class)
class MyDownloadManager {
    companion object : SingletonHolder<DownloadManager, Context>({
        DownloadManager(
            it,
            getDatabaseProvider(it),
            MyDownloadCache.getInstance(it),
            DefaultHttpDataSource.Factory(),
            Executors.newCachedThreadPool()
        ).apply {
            // At most two downloads run at once. A download is retried at least 720 times before
            // it fails, and downloads proceed only on an unmetered network.
            maxParallelDownloads = 2
            minRetryCount = 720
            requirements = Requirements(Requirements.NETWORK_UNMETERED)
        }
    })
}
