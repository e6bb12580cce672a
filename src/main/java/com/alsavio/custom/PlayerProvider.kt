/*
 * Holds the app-wide player state and the helpers that build cache, download and preference
 * objects. Streams read through a cache-backed source whose upstream is the shared HTTP factory.
 * Download lookups go through the download manager's index. The Context extensions at the bottom
 * forward to the plain functions and carry JVM names so both compile side by side.
 */
package com.alsavio.custom

import android.app.Activity
import android.content.Context
import androidx.annotation.OptIn
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import com.alsavio.custom.download.MyDatabaseProvider
import com.alsavio.custom.download.MyDownloadCache
import com.alsavio.custom.download.MyDownloadManager
import com.alsavio.custom.download.MyDownloadNotificationHelper
import java.io.File

/**
 * What the module shares app-wide: the player that the activity, the settings sheet and the
 * background service use, the HTTP source for streams and downloads, and the activities that
 * the app names for notification taps.
 */
@OptIn(UnstableApi::class)
object PlayerProvider {
    var player: ExoPlayer? = null
    /**
     * A single HTTP factory backs both cached playback and downloads, so settings on it apply to
     * both.
     */
    val httpDataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
    var videoActivityClass: Class<out Activity>? = null
    var mediaDownloadActivityClass: Class<out Activity>? = null

    /** Folder of the download cache; unset, MyDownloadCache uses the app's "media_download". */
    @JvmField
    var cacheDir: File? = null

    fun getCacheDir(): File? = cacheDir
}

/**
 * The delegate keeps one DataStore for the file name "download_settings".
 */
private val Context.downloadSettings: DataStore<Preferences> by preferencesDataStore("download_settings")

/**
 * Going through the application context lets every caller reach the same store whatever Context it
 * holds.
 */
fun getDataStore(context: Context): DataStore<Preferences> = context.applicationContext.downloadSettings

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
    // The URL serves as the download id; null comes back when the index has no such download.
    return getDownloadManager(context).downloadIndex.getDownload(videoUrl)?.request?.toMediaItem()
}

/**
 * Without the JVM name this getter would compile to the same static
 * getCacheDataSourceFactory(Context) as the function above and clash; the same holds for the
 * renamed functions below.
 */
@get:JvmName("cacheDataSourceFactory")
val Context.cacheDataSourceFactory: DataSource.Factory get() = getCacheDataSourceFactory(this)

@JvmName("downloadManager")
fun Context.getDownloadManager(): DownloadManager = getDownloadManager(this)

@JvmName("downloadNotificationHelper")
fun Context.getDownloadNotificationHelper(): DownloadNotificationHelper = getDownloadNotificationHelper(this)

@JvmName("downloadedMediaItem")
fun Context.getDownloadedMediaItem(videoUrl: String): MediaItem? = getDownloadedMediaItem(this, videoUrl)
