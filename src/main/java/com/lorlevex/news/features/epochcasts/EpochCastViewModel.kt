/*
 * View model for a list of audio-episode posts. It builds on the term post list model and polls
 * the download state of every listed post on a timer into a state flow. That state is combined
 * with the list result, per-post counts, subscription state and ad settings into one UiState,
 * exposed as LiveData. Each item pairs a post with its counts, its download info and a Media3
 * MediaItem. The timer starts in init and is cancelled in onCleared, so callers never manage it.
 */
package com.lorlevex.news.features.epochcasts

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.alsavio.custom.getDownloadManager
import com.alsavio.custom.getDownloadedMediaItem
import com.alsavio.custom.download.DownloadInfo
import com.lorlevex.R
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.author.TermPostListViewModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.GetTermPostsListResponse
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.utils.image.Util
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class EpochCastViewModel(application: Application) : TermPostListViewModel(application) {

    /**
     * Keyed by post id and replaced whole on each tick. It starts empty so the combine below can
     * emit before the first poll finishes.
     */
    private val downloadInfoMapStream : MutableStateFlow<Map<Long, DownloadInfo>> =
        MutableStateFlow(mapOf());

    private var updateDownloadProgressTimer : Timer?  = null

    init {
        // Polls the download state of the listed episodes every 5 seconds.
        viewModelScope.launch (Dispatchers.IO){
            // The coroutine only creates the timer. Each tick runs on the timer's own non-daemon
            // thread, first at once and then every 5000 ms.
            updateDownloadProgressTimer = Timer(false).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        val newDownloadInfoMap = mutableMapOf<Long, DownloadInfo>()
                        // Each post is looked up in the download index by its featuredAudioUrl. A
                        // post with no download gets a default DownloadInfo.
                        currentPosts.forEach { post ->
                            val download =
                                getApplication<Application>().getDownloadManager().downloadIndex.getDownload(post.featuredAudioUrl)
                            // Progress is rounded to a whole percent, so 42.6 becomes 43.
                            val downloadInfo = if(download != null) {
                                DownloadInfo(
                                        true,
                                        download.request.id,
                                        download.percentDownloaded.roundToInt(),
                                        download.state
                                    )
                            } else {
                                DownloadInfo()
                            }

                            newDownloadInfoMap[post.id()] = downloadInfo
                        }

                        // StateFlow skips a value equal to the current one, so a tick that yields
                        // an equal map does not rebuild the UI state.
                        downloadInfoMapStream.value = newDownloadInfoMap
                    }
                }, 0, 5000)
            }
        }
    }

    /**
     * The UI state is recomputed whenever any of the five flows emits, and equal states are
     * dropped. Items come from currentPosts, not from the result, and posts with an empty audio
     * URL are left out.
     */
    val epochCastUIState: LiveData<UiState> = combine(
        getTermPostListResultStream,
        postCountMapStream,
        downloadInfoMapStream,
        accountRepository.activeSubscriptionStream.map {
            // This flag is true only for a subscription that is not free-pass access. When true,
            // the paidUser ad settings are used below.
            it != null && !it.isFreePassAccess()
        },
        adsSettingsFlow
    ) { termPostsListResult, postCountMapStream, downloadInfoMapStream, isFreePass, adsSetting ->
        val noAds =
                termPostsListResult is Result.Success && (termPostsListResult as Result.Success<GetTermPostsListResponse>).data.noAds ||
                isFreePass && adsSetting?.meta?.paidUser?.noAds == true ||
                !isFreePass && adsSetting?.meta?.freeUser?.noAds == true
        // The ad category is null whenever ads are off. For example, if the flag is true and the
        // response allows ads, paidUser.noAds must be true to hide them; otherwise
        // paidUser.category is used.
        UiState(
            termPostsListResult,
            currentPosts.filter { it.featuredAudioUrl.isNotEmpty() }.map { post ->
                Item(
                    post,
                    postCountMapStream[post.id()] ?: PostCountBookmarks(post.id()),
                    downloadInfoMapStream[post.id()],
                    buildMediaItem(post.featuredAudioUrl,
                        HtmlUtil.fromHtml(post.title()).toString(),
                        post.thumbnail, post.authorsName())
                )
            },
            hasMoreItems,
            if(noAds) null else if(isFreePass) adsSetting?.meta?.paidUser?.category else adsSetting?.meta?.freeUser?.category)
    }.asLiveData().distinctUntilChanged()

    /**
     * The server details arrive through the callback, and the second argument is passed as null.
     */
    fun fetchPostDetail(
        postId: Long,
        callback: PostRepository.RepoCallback<PostWrapper?>
    ) {
        postRepository.getServerPostDetailsJson(
            postId,
            null,
            callback
        );
    }

    private fun buildMediaItem(url: String, title: String, featuredImageUrl: String, authorsName: String): MediaItem {

        val downloadedMediaItem = getApplication<Application>().getDownloadedMediaItem(url)
     // A stored download's item is reused, keeping its own id and URI, and only its mime type and
     // metadata are replaced. Otherwise the item streams from the URL, which also serves as its
     // media id. Both branches set the remote URL as the request URI.
     return if (downloadedMediaItem != null) {
        downloadedMediaItem.buildUpon()
            .setMimeType(getMimeType(url))
            .setRequestMetadata(MediaItem.RequestMetadata.Builder()
                .setMediaUri(Uri.parse(url)).build())
            .setMediaMetadata(getMediaMetaData(title, featuredImageUrl, authorsName)).build()
    } else {
         MediaItem.Builder()
             .setMediaId(url)
             .setUri(url)
             .setMimeType(getMimeType(url))
             .setRequestMetadata(MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(url)).build())
             .setMediaMetadata(getMediaMetaData(title, featuredImageUrl, authorsName))
             .build()
    }

    }

    private fun getMediaMetaData(title: String, featuredImageUrl: String, authorsName: String): MediaMetadata {
        // When the thumbnail is empty, the artwork falls back to the bundled logo drawable.
        return MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(authorsName)
            .setArtworkUri( if (TextUtils.isEmpty(featuredImageUrl)) Util.resourceToUri(getApplication<Application>(), R.drawable.epoch_logo) else Uri.parse(featuredImageUrl)).build()
    }

    private fun getMimeType(url: String): String? {
        var type: String? = null
        // The extension is lowercased before lookup, so ".../ep.MP3" gives "audio/mpeg". A URL
        // with no known extension yields null.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        }
        return type
    }


    override fun onCleared() {
        super.onCleared()
        // Cancelling stops all later ticks, so the map is no longer updated once the view model is
        // cleared.
        updateDownloadProgressTimer?.cancel()
        updateDownloadProgressTimer = null
    }
}
