/*
 * Publishes the download status of whichever media item is selected, as LiveData for the UI.
 * Selecting an item starts a lookup in the download index on an IO coroutine. A DownloadManager
 * listener then reports later changes for the same media id. Both paths end in
 * updateDownloadStateInfo. While the download is in the downloading state, a timer re-reads the
 * index to refresh the percentage. The timer stops when the item changes, the state changes or the
 * view model is cleared.
 */
package com.alsavio.custom.download

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import com.alsavio.custom.getDownloadManager
import java.util.Timer
import kotlin.concurrent.timer
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadViewModel constructor(application: Application) :
    AndroidViewModel(application) {

    /**
     * Set only while the current item's download is being polled; the null check in
     * updateDownloadStateInfo uses it to stop a second timer from starting.
     */
    private var updateDownloadProgressTimer: Timer? = null

    internal val liveMediaItem by lazy { MutableLiveData<MediaItem>() }

    /**
     * Written with postValue from the IO coroutine and the timer thread, and with value from the
     * main thread.
     */
    internal val _liveDownloadInfo by lazy { MediatorLiveData<DownloadInfo>() }

    /**
     * Drops any emission equal to the previous one, so polls with unchanged progress do not notify
     * observers.
     */
    val liveDownloadInfo: LiveData<DownloadInfo> = _liveDownloadInfo.distinctUntilChanged()

    private val downloadListener = object : DownloadManager.Listener {
        override fun onInitialized(downloadManager: DownloadManager) {
            // Once the manager has loaded its state, any pending downloads are resumed through
            // MyDownloadService as a foreground service.
            if (downloadManager.currentDownloads.isNotEmpty()) {
                DownloadService.sendResumeDownloads(
                    application,
                    MyDownloadService::class.java, true
                )
            }
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            // Only events for the selected media id are shown; false marks the download as no
            // longer existing.
            if (download.request.id == liveMediaItem.value?.mediaId) {
                updateDownloadStateInfo(download, false)
            }
        }

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            if (download.request.id == liveMediaItem.value?.mediaId) {
                updateDownloadStateInfo(download, true)
            }
        }
    }

    init {
        _liveDownloadInfo.addSource(liveMediaItem) { mediaItem ->
            updateDownloadProgressTimer?.cancel()
            updateDownloadProgressTimer = null
            if (mediaItem != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    // A failed index lookup is swallowed, and the previous value stays in place.
                    runCatching {
                        val download = getDownloadManager(application).downloadIndex.getDownload(mediaItem.mediaId)
                        if (download != null) {
                            withContext(Dispatchers.Main) {
                                // The item may have changed while the lookup ran off the main
                                // thread, so the result is applied only if the ids still match.
                                if (liveMediaItem.value?.mediaId == download.request.id) {
                                    updateDownloadStateInfo(download, true)
                                }
                            }
                        } else _liveDownloadInfo.postValue(DownloadInfo()) // Download does not exist
                    }
                }
            } else {
                _liveDownloadInfo.value = null
            }
        }

        // Paired with removeListener in onCleared.
        getDownloadManager(application).addListener(downloadListener)
    }

    internal fun updateDownloadStateInfo(download: Download, downloadExist: Boolean) {
        when (download.state) {
            Download.STATE_DOWNLOADING -> {
                // While the timer runs, further downloading events are ignored and the poll
                // supplies the progress. timer() has no initial delay, so the first read happens
                // at once, then every 5000 ms on the timer's own thread.
                if (updateDownloadProgressTimer == null) {
                    updateDownloadProgressTimer = timer(period = 5000) {
                        getDownloadManager(getApplication()).downloadIndex.getDownload(download.request.id)?.let {
                            updateLiveDataValue(it, true)
                        }
                    }
                }
            }
            else -> {
                // Any other state ends polling and publishes that state directly.
                updateDownloadProgressTimer?.cancel()
                updateDownloadProgressTimer = null
                updateLiveDataValue(download, downloadExist)
            }
        }
    }

    private fun updateLiveDataValue(download: Download, downloadExist: Boolean) {
        // Uses postValue because this runs on the timer thread as well as the main thread. The
        // percentage is rounded, for example 42.6 becomes 43.
        _liveDownloadInfo.postValue(
            DownloadInfo(
                downloadExist, download.request.id, download.percentDownloaded.roundToInt(), download.state
            )
        )
    }

    override fun onCleared() {
        getDownloadManager(getApplication()).removeListener(downloadListener)
        updateDownloadProgressTimer?.cancel()
        updateDownloadProgressTimer = null
        super.onCleared()
    }

    fun setCurrentMediaItem(mediaItem: MediaItem?) {
        liveMediaItem.value = mediaItem
    }
}
