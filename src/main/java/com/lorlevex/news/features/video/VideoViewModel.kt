/*
 * Owns one ExoPlayer for the view model's lifetime and switches it between a post's full video and
 * its trailer, using a downloaded copy when one exists and otherwise streaming through a
 * cache-backed source. setCurrentVideo and setCurrentVideoWithAds follow the same handoff order:
 * log the outgoing trailer view, save the outgoing full video's position, build and prepare the
 * new item, seek, then store the post, page type and trailer flag that later calls read. While
 * playing, a one-second timer feeds maxVideoProgress, which logVideoView reports. The subtitle
 * language the user picks is written to shared prefs and applied at the next construction, and
 * onCleared releases the timer, the ads loader and the player.
 */
package com.lorlevex.news.features.video

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.ui.PlayerView
import com.alsavio.custom.cacheDataSourceFactory
import com.alsavio.custom.getDownloadedMediaItem
import com.lorlevex.R
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.VideoUtils
import com.lorlevex.news.utils.image.Util
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.math.max
import kotlin.random.Random
import kotlinx.coroutines.launch

/**
 * A view model holding the video player and its playback state
 */
class VideoViewModel(application: Application) : AndroidViewModel(application) {

    val postRepository = ServiceLocator.getInstance(application).postRepository
    private val bookmarkRepository = BookmarkRepository.getInstance(application)
    val sharedPrefs = ServiceLocator.getInstance(application).sharedPrefs
    /**
     * Receives the video view events built in logVideoView.
     */
    private val mParticleRepository = ServiceLocator.getInstance(application).trackingRepository

    // exoplayer
    @JvmField
    var player: ExoPlayer? = null
    /**
     * Set to the item built for a new post and set to null by a null post; left unchanged when the
     * same post object is passed again.
     */
    @JvmField
    var currentMediaItem: MediaItem? = null
    /**
     * Whether the current media is the post's trailer
     */
    private var isTrailer = false
    /**
     * Maximum progress of the video in %. Used in tracking
     */
    var maxVideoProgress = 0
        /**
         * Only updatePlaybackProgress raises it, and each switch call resets it to zero, so it
         * holds the highest whole percentage sampled since the last switch.
         */
        private set
    /**
     * Timer to update playback progress
     */
    private var updateAudioProgressTimer: Timer? = null

    /**
     * Currently playing post
     */
    private var currentPost: PostModel? = null
    /**
     * Page type (used in logging)
     */
    private var currentPageType: String = "category"

    /**
     * Video ads settings
     */
    var adsSetting: GetAdsSettingsResponse.Article.Video? = null
    /**
     * Built lazily by getClientSideAdsLoader and reused until setCurrentVideoWithAds loads a
     * different post or onCleared runs, both of which release it.
     */
    private var clientSideAdsLoader: AdsLoader? = null

    /**
     * Audio attributes for movie playback
     */
    private val movieAudioAttributes: AudioAttributes
    /**
     * Kept as a field because setCurrentVideoWithAds reconfigures this same factory with local ad
     * insertion components before creating each media source.
     */
    private val defaultMediaSourceFactory: DefaultMediaSourceFactory
    /**
     * Starts from shared prefs and is kept in sync by the tracks listener, so the next player
     * built starts with the last chosen subtitle language.
     */
    var preferredLanguage: String?

    companion object {
        const val TAG = "VideoViewModel"
    }

    init {
        val appContext = application
        // Media usage with movie content type; the true flag passed with it below lets ExoPlayer
        // manage audio focus.
        movieAudioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
        defaultMediaSourceFactory = DefaultMediaSourceFactory(appContext.cacheDataSourceFactory)
        preferredLanguage = sharedPrefs.preferredSubtitle

        // build player
        val currentPlayer = ExoPlayer.Builder(appContext)
            .setMediaSourceFactory(defaultMediaSourceFactory)
            .setAudioAttributes(movieAudioAttributes, true)
            .build()

        // Applied before any media is loaded so the first track selection already prefers the
        // saved subtitle language.
        currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters
            .buildUpon()
            .setPreferredTextLanguage(preferredLanguage)
            .build()
        currentPlayer.addListener(object : Player.Listener {
            // Runs whenever tracks or their selection change, including a user picking a subtitle;
            // writing only on a difference avoids a prefs write on each track change.
            override fun onTracksChanged(tracks: Tracks) {
                // save the selected subtitle language as the preferred one
                val selectedSubtitle = VideoUtils.getPreferredSubtitle(currentPlayer, false)
                if (preferredLanguage != selectedSubtitle) {
                    preferredLanguage = selectedSubtitle
                    sharedPrefs.preferredSubtitle = preferredLanguage
                }
            }
        })
        this.player = currentPlayer
        currentPlayer?.let {
            it.addListener(object : Player.Listener {
                // track playback progress while playing
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Each switch to playing starts a timer with no initial delay and a 1000 ms
                    // period; each tick hops onto viewModelScope before touching the player,
                    // because ExoPlayer is read on its application thread.
                    if (isPlaying) {
                        // schedule a periodic timer to update playback progress
                        updateAudioProgressTimer = fixedRateTimer(initialDelay = 0, period = 1000L) {
                            viewModelScope.launch {
                                player?.let { currentPlayer ->
                                    updatePlaybackProgress(currentPlayer)
                                }
                            }
                        }
                    } else {
                        // stop the periodic timer
                        updateAudioProgressTimer?.cancel()
                        // On pause, end or buffering, one final sample captures the position where
                        // playback stopped.
                        player?.let { currentPlayer ->
                            updatePlaybackProgress(currentPlayer)
                        }
                    }
                }
            })
        }
    }

    /**
     * Turns position into a whole percentage of duration by integer division and keeps the
     * maximum; at position 0 nothing is sampled. Example: 90,000 ms of 120,000 ms gives 9,000,000
     * / 120,000 = 75, so maxVideoProgress becomes 75 unless already higher.
     */
    private fun updatePlaybackProgress(player: ExoPlayer) {
        if (player.currentPosition > 0) {
            ((player.currentPosition * 100) / player.duration).toInt()?.let {
                maxVideoProgress = max(it, maxVideoProgress)
            }
        }
    }

    /**
     * Load new media into the player if post is new else keep playing current video
     */
    fun setCurrentVideo(post: PostModel?, isTrailer: Boolean, pageType: String = "category") {
        // log current video if needed
        if (currentPost != null && this.isTrailer) {
            // Only trailer views are logged here, and the log reads the player's position and
            // duration before the player is switched to the new item.
            logVideoView()
        }
        // intentionally check object equality
        if (post == null) {
            // save current position before we set currentMediaItem to null
            if (currentPost != null && !this.isTrailer) {
                // The save reads currentPost, so it must run while currentPost still refers to the
                // outgoing post; trailer positions are never saved.
                saveVideoPositionToDatabase()
            }
            currentMediaItem = null
        } else if (currentPost != post) {
            // An unequal post with the same id skips the save but still has its media rebuilt and
            // reloaded.
            if (currentPost != null && currentPost?.id != post.id && !this.isTrailer) {
                saveVideoPositionToDatabase()
            }
            val mediaUrl = if (isTrailer) post.trailerVideoUrl else post.videoUrl
            // The chosen URL must be non-null or this throws. Passing true means this path never
            // attaches an ads configuration.
            val newMediaItem = buildMediaItem(mediaUrl!!, post, true)
            player?.let { currentPlayer ->
                currentPlayer.setMediaItem(newMediaItem)
                currentPlayer.prepare()
                // prevent trailer seek
                val seekToPosition = if (isTrailer) {
                    // Seeking to C.TIME_UNSET starts the item at its default position, so a
                    // trailer starts from the beginning rather than at a saved position.
                    C.TIME_UNSET
                } else {
                    // When this holds C.TIME_UNSET, as saveVideoPositionToDatabase writes for
                    // finished or live videos, playback also starts at the default position.
                    post.videoPosition
                }
                currentPlayer.seekTo(seekToPosition)
                // update progress for the new media
                updatePlaybackProgress(currentPlayer)
            }
            currentMediaItem = newMediaItem
        }
        // Runs on every call, including repeat calls with the same post, and after the sample
        // taken just above.
        maxVideoProgress = 0
        currentPost = post
        currentPageType = pageType
        // Stored last because the log and save steps above must see the outgoing video's trailer
        // flag.
        this.isTrailer = isTrailer
    }

    /**
     * Same handoff as setCurrentVideo, except that the item may carry an ad tag and a client-side
     * IMA ads loader is wired into the player view.
     */
    fun setCurrentVideoWithAds(post: PostModel?, isTrailer: Boolean,  playerView: PlayerView, pageType: String = "post") {
        // log current video if needed
        if (currentPost != null && this.isTrailer) {
            logVideoView()
        }
        // intentionally check object equality
        if (post == null) {
            // save current position before we set currentMediaItem to null
            if (currentPost != null && !this.isTrailer) {
                saveVideoPositionToDatabase()
            }
            currentMediaItem = null
        } else if (currentPost != post) {
            // save current position of the current playing video
            if (currentPost != null && currentPost?.id != post.id && !this.isTrailer) {
                saveVideoPositionToDatabase()
            }
            val mediaUrl = if (isTrailer) post.trailerVideoUrl else post.videoUrl
            // Passing false lets getAdsConfiguration attach an ad tag, subject to the configured
            // ratio.
            val newMediaItem = buildMediaItem(mediaUrl!!, post, false)
            // release the previous ads loader so a new one is created
            clientSideAdsLoader?.let { currentAdsLoader ->
                currentAdsLoader.release()
                // Clearing the field makes getClientSideAdsLoader build a fresh loader for the new
                // post, and the old ad views are removed from the player view.
                clientSideAdsLoader = null
                playerView.adViewGroup.removeAllViews()
            }
            player?.let { currentPlayer ->
                // attach the client side ads loader to the media source
                currentPlayer.setMediaSource(
                    defaultMediaSourceFactory
                        .setLocalAdInsertionComponents({ getClientSideAdsLoader() }, playerView)
                        .createMediaSource(newMediaItem)
                )

                currentPlayer.setMediaItem(newMediaItem)
                currentPlayer.prepare()
                // prevent trailer seek
                val seekToPosition = if (isTrailer) {
                    C.TIME_UNSET
                } else {
                    post.videoPosition
                }
                currentPlayer.seekTo(seekToPosition)
                // update progress for the new media
                updatePlaybackProgress(currentPlayer)
            }
            currentMediaItem = newMediaItem
        }
        maxVideoProgress = 0
        currentPost = post
        currentPageType = pageType
        this.isTrailer = isTrailer
    }

    /**
     * Called by the media source factory when a media source needs an ads loader; returns the
     * cached loader or builds one, binds it to the current player each time and caches it so the
     * release paths can reach it.
     */
    private fun getClientSideAdsLoader(): AdsLoader {
        val clientSideAdsLoader =
            clientSideAdsLoader ?: ImaAdsLoader.Builder(getApplication()).build()
        clientSideAdsLoader.setPlayer(player)
        this.clientSideAdsLoader = clientSideAdsLoader
        return clientSideAdsLoader
    }

    private fun logVideoView() {
        // Uses the current position in whole seconds: 7,400 ms gives 7 and passes the more-than-5
        // check, while 5,999 ms gives 5 and nothing is logged.
        val watchTimeSeconds = (player?.currentPosition ?: 0) / 1000
        if (watchTimeSeconds > 5) {
            // only log if watched more than 5 seconds and the video length is known
            val videoLength = (player?.duration ?: 0) / 1000
            // A zero or negative length, such as C.TIME_UNSET while the duration is unknown,
            // returns without logging.
            if (videoLength <= 0) {
                return
            }
            // Defaults to normal speed 1.0 when there is no player.
            val speed = player?.playbackParameters?.speed?.toDouble() ?: 1.0
            mParticleRepository.logVideoViewEvent(
                postId = currentPost?.id ?: 0,
                isTrailer = isTrailer,
                videoProgress = maxVideoProgress,
                videoDuration = watchTimeSeconds,
                videoLength = videoLength,
                videoPlaybackSpeed = speed,
                pageType = currentPageType,
                title = currentPost?.title.orEmpty(),
                isPremiumArticle = currentPost?.isPremium,
                authorNames = currentPost?.trackAuthors,
                referrer = ""
            )
        }
    }

    /**
     * Prefers a downloaded item for the URL and layers ad, request and display metadata onto it;
     * if none exists, builds a streaming item whose media id and URI are the URL itself. Only one
     * branch runs, so the random ad draw happens once per item.
     */
    private fun buildMediaItem(mediaUrl: String, post: PostModel, noAds: Boolean): MediaItem {
        // if media is not downloaded then stream using media url
        return getDownloadedMediaItem(getApplication(), mediaUrl)?.buildUpon()
            ?.setAdsConfiguration(if (noAds) null else getAdsConfiguration(post))
            ?.setRequestMetadata(
                MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(mediaUrl)).build()
            )
            ?.setMediaMetadata(getMediaMetaData(post))
            ?.build() ?: MediaItem.Builder()
            .setMediaId(mediaUrl)
            .setUri(mediaUrl)
            .setAdsConfiguration(if (noAds) null else getAdsConfiguration(post))
            .setRequestMetadata(
                MediaItem.RequestMetadata.Builder().setMediaUri(Uri.parse(mediaUrl)).build()
            )
            .setMediaMetadata(getMediaMetaData(post))
            .build()
    }

    /**
     * Random.nextInt(100) yields 0 to 99, so a ratio of 30 shows an ad for draws 0 to 29, about 30
     * percent of loads; 0 never shows one and 100 always does. Returns null without settings, on a
     * lost draw, or when building the tag fails.
     */
    private fun getAdsConfiguration(post: PostModel): MediaItem.AdsConfiguration? {
        if (adsSetting != null) {
            adsSetting?.let { videoAdsSettings ->
                val shouldShowAd = Random.nextInt(100) < videoAdsSettings.ratio
                if (shouldShowAd) {
                    try {
                        return MediaItem.AdsConfiguration.Builder(
                            Uri.parse(
                                "https://pubads.g.doubleclick.net/gampad/ads?iu=${videoAdsSettings.adsUnit}&description_url=" +
                                    "${post.url}&tfcd=0&npa=0&sz=640x480&min_ad_duration=" +
                                    "15000&max_ad_duration=60000&gdfp_req=1&output=vast&" +
                                    "unviewed_position_start=" + 
                                    "1&env=vp&impl=s&correlator="
                            )
                        ).build()
                    } catch (e: Exception) {
                        return null
                    }
                }
            }
        }
        return null
    }

    /**
     * Falls back to the bundled logo resource as artwork when the featured image is null or empty,
     * since TextUtils.isEmpty treats both alike.
     */
    private fun getMediaMetaData(post: PostModel): MediaMetadata {
        return MediaMetadata.Builder()
            .setTitle(post.title)
            .setArtist(post.author)
            .setArtworkUri(if (TextUtils.isEmpty(post.featuredImage)) Util.resourceToUri(getApplication(), R.drawable.epoch_logo) else Uri.parse(post.featuredImage))
            .build()
    }

    /**
     * Saves asynchronously for the current full video only and does nothing without a player or
     * post, or for a trailer. Finished and live items are stored as C.TIME_UNSET so the next load
     * starts at the default position instead of at the end or at a stale live offset.
     */
    fun saveVideoPositionToDatabase() {
        player?.let { currentPlayer ->
            val position = currentPost
            val isVideoFinished = currentPlayer.playbackState == Player.STATE_ENDED
            val isLiveYoutubeVideo = currentPlayer.isCurrentMediaItemLive
            if (position != null && !isTrailer) {
                bookmarkRepository.saveVideoPositionAsync(
                    position.id,
                    when {
                        isVideoFinished -> C.TIME_UNSET
                        isLiveYoutubeVideo -> C.TIME_UNSET
                        else -> currentPlayer.currentPosition
                    }
                )
            }
        }
    }

    /**
     * Matches by id, trailer flag and full video URL rather than object equality, so a reloaded
     * copy of the current post counts as playing, while a changed video URL does not.
     */
    fun isLatestPlayingVideo(post: PostModel, isTrailer: Boolean): Boolean {
        return currentPost != null && currentPost?.id == post.id && this.isTrailer == isTrailer && currentPost?.videoUrl == post.videoUrl
    }

    /**
     * Cancelling the timer and nulling the fields mean any later tick or listener callback finds
     * no player or loader to use.
     */
    override fun onCleared() {
        super.onCleared()
        updateAudioProgressTimer?.cancel()
        updateAudioProgressTimer = null
        clientSideAdsLoader?.release()
        clientSideAdsLoader = null
        player?.release()
        player = null
    }
}
