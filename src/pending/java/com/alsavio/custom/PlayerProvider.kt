package com.alsavio.custom

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import com.alsavio.custom.download.MyDatabaseProvider
import com.alsavio.custom.download.MyDownloadCache
import com.alsavio.custom.download.MyDownloadManager
import com.alsavio.custom.download.MyDownloadNotificationHelper

/**
 * A null write sink makes this cache read-only: playback reads downloaded data, but streamed data
 * is never written into the download cache.
 */
fun getCacheDataSourceFactory(context: Context): DataSource.Factory {
    return CacheDataSource.Factory()
        .setCache(MyDownloadCache.getInstance(context))
        .setUpstreamDataSourceFactory(PlayerProvider.httpDataSourceFactory)
        .setCacheWriteDataSinkFactory(null)
}

fun getDownloadManager(context: Context): DownloadManager {
    return MyDownloadManager.getInstance(context)
}

fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper {
    return MyDownloadNotificationHelper.getInstance(context)
}

fun getDatabaseProvider(context: Context): DatabaseProvider {
    return MyDatabaseProvider.getInstance(context)
}

@OptIn(UnstableApi::class)
fun getDownloadedMediaItem(context: Context, videoUrl: String): MediaItem? {
    // The download id is the video URL, so downloads must be requested with that URL as their id.
    // Returns null when no download is indexed under it.
    return getDownloadManager(context).downloadIndex.getDownload(videoUrl)?.request?.toMediaItem()
}
