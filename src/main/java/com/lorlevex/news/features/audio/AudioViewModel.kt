/*
 * Drives article audio playback for the UI: it owns an ExoPlayer, loads a post's audio into it,
 * and exposes the current post, progress, playing state and speed as LiveData. A player listener
 * runs a one-second timer while audio plays, which writes progress as thousandths of the duration,
 * and stops the timer on pause. setCurrentAudio is the entry point for switching or clearing
 * audio. On a switch it saves the old post's position through the bookmark repository and sends a
 * listen event through the tracking repository. The player and current media item are published in
 * AudioProvider so the media session service can wrap the same player, and both are cleared in
 * onCleared.
 */
package com.lorlevex.news.features.audio

import android.app.Application
import android.os.SystemClock
import android.webkit.MimeTypeMap
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.alsavio.custom.cacheDataSourceFactory
import com.alsavio.custom.getDownloadedMediaItem
import com.lorlevex.R
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.image.Util
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class AudioViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "AudioViewModel"
    }

    val postRepository: PostRepository =
        ServiceLocator.getInstance(application).postRepository
    /**
     * Told through setPlayingAudio whenever audio starts or stops playing.
     */
    val videoListConfig: VideoListConfig = ServiceLocator.getInstance(application).videoListConfig
    private val bookmarkRepository: BookmarkRepository =
        BookmarkRepository.getInstance(application)
    /**
     * Receives the listen event built in logAudioEvent.
     */
    private val mParticleRepository = ServiceLocator.getInstance(application).trackingRepository
    val sharedPrefs = ServiceLocator.getInstance(application).sharedPrefs

    private val _liveCurrentPost = MutableLiveData<PostModel?>()
    val liveCurrentPost: LiveData<PostModel?> = _liveCurrentPost

    // Progress in thousandths of the content duration
    private val _liveAudioProgress: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Observers are notified only when the per-mille value changes, so timer ticks that land on
     * the same value are not delivered again; for 2000-second audio one step spans 2 seconds.
     * logAudioEvent and the 10% checks read this value.
     */
    val liveProgress: LiveData<Int> = _liveAudioProgress.distinctUntilChanged()

    private val _liveIsPlaying = MutableLiveData<Boolean>()
    val liveIsPlaying: LiveData<Boolean> = _liveIsPlaying

    private val _livePlaybackSpeed = MutableLiveData<Float>()
    val livePlaybackSpeed: LiveData<Float> = _livePlaybackSpeed

    /**
     * Set only in setCurrentAudio, and null when no audio is loaded.
     */
    var currentPost: PostModel? = null
        private set

    /**
     * Copied into AudioProvider.currentMediaItem at the end of setCurrentAudio.
     */
    var currentMediaItem: MediaItem? = null
    /**
     * Artwork URL read by getMediaMetaData, so setCurrentAudio sets it before the media item is
     * built.
     */
    var featuredImage: String? = null
    /**
     * Elapsed-realtime millis from which logAudioEvent computes time spent; it is reset to 0 after
     * each log.
     */
    var startTime: Long = 0
    /**
     * When true, logAudioEvent overrides the post's primary category before logging.
     */
    var isEpochCastItem = false

    private val musicAudioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
        .build()

    /**
     * Null after onCleared releases it, so every use goes through a null check.
     */
    @JvmField
    var player: ExoPlayer? = null

    /**
     * Replaced each time playback starts, and cancelled when playback stops or the view model is
     * cleared.
     */
    private var updateAudioProgressTimer: Timer? = null

    init {
        // Media is read through the cache data source factory, the true flag lets the player
        // handle audio focus for these music attributes, and seeking back or forward jumps 10
        // seconds.
        player = ExoPlayer.Builder(application)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(application.cacheDataSourceFactory),
            )
            .setSeekBackIncrementMs(10000)
            .setSeekForwardIncrementMs(10000)
            .setAudioAttributes(musicAudioAttributes, true).build()
        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                _liveIsPlaying.value = isPlaying
                videoListConfig.setPlayingAudio(isPlaying)

                if (isPlaying) {
                    // Non-daemon timer that fires at once and then every 1000 ms. run executes on
                    // the timer thread, so the update is launched in viewModelScope to set
                    // LiveData on the main thread.
                    updateAudioProgressTimer = Timer(false).apply {
                        scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                viewModelScope.launch {
                                    player?.let {
                                        updatePlaybackProgress(it)
                                    }
                                }
                            }

                        }, 0, 1000)
                    }
                } else {
                    // Stops the ticks and records the position once more, so progress shows where
                    // playback paused.
                    updateAudioProgressTimer?.cancel()
                    player?.let {
                        updatePlaybackProgress(it)
                    }
                }
                // 10 * 10 is 100 out of 1000, which is 10%. Pausing past 10% logs here. Below
                // that, the event is logged when the audio is cleared through
                // setCurrentAudio(null).
                if (!isPlaying && (liveProgress.value ?: 0) >= 10 * 10) {
                    logAudioEvent()
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                _livePlaybackSpeed.value = playbackParameters.speed
            }
        })
        // Shares the player so TextToSpeechAudioService can wrap it in its media session instead
        // of creating another.
        AudioProvider.player = player
    }

    /**
     * Writes per mille of the content duration: a position of 30000 ms in 120000 ms gives
     * 1000*30000/120000 = 250. It is skipped while the duration is unknown or zero, which also
     * avoids dividing by zero.
     */
    internal fun updatePlaybackProgress(player: ExoPlayer) {
        if (player.contentDuration > 0) {
            val newProgress = (1000 * player.currentPosition / player.contentDuration).toInt()
            _liveAudioProgress.value = newProgress
        }
    }

    /**
     * Switches the loaded audio to post, or clears it when post is null. featuredImage overrides
     * the post's own artwork, and isEpochCastItem is stored for logging.
     */
    fun setCurrentAudio(
        post: PostModel?,
        featuredImage: String? = null,
        isEpochCastItem: Boolean = false
    ) {
        if (post == null) {
            // Stop Current Playing audio
            currentPost?.let {
                saveAudioPositionToDatabase()
                if ((liveProgress.value ?: 0) < 10 * 10) {
                    logAudioEvent()
                }
            }
            currentMediaItem = null
            _liveAudioProgress.value = 0
        } else {
            // Set before buildMediaItem because getMediaMetaData reads it for the artwork.
            this.featuredImage = featuredImage ?: post.featuredImage
            if (currentPost != post) {
                // save audio position of the previous post
                if (currentPost != null && currentPost?.id != post.id) {
                    saveAudioPositionToDatabase()
                    logAudioEvent()
                }
                // Same audio is already loaded
                if (currentPost != null && currentPost?.audioUrl == post.audioUrl) {
                    // Returns before currentPost, isEpochCastItem and the LiveData are updated, so
                    // they still describe the previous post.
                    return
                }
                // The post must have an audioUrl here, or the !! throws.
                val newMediaItem = buildMediaItem(post.audioUrl!!, post)
                player?.let { player ->
                    player.setMediaItem(newMediaItem)
                    player.prepare()
                    // Resumes at the post's stored audioPosition. Progress is computed right away,
                    // so the UI does not wait for the first timer tick.
                    player.seekTo(post.audioPosition)
                    updatePlaybackProgress(player)
                }
                currentMediaItem = newMediaItem
            }
        }

        // Reached when audio is cleared, when new audio loads, and for a post equal to the current
        // one, which only refreshes these fields.
        this.isEpochCastItem = isEpochCastItem
        this.currentPost = post
        _liveCurrentPost.value = post
        AudioProvider.currentMediaItem = currentMediaItem
    }

    /**
     * Prefers a downloaded copy of the URL when one exists and gives it a MIME type guessed from
     * the URL's extension; otherwise it streams from the URL. Both keep the remote URL as request
     * metadata and carry the post's title, author and artwork.
     */
    private fun buildMediaItem(mediaUrl: String, post: PostModel): MediaItem {
        val localDownloadedMediaItem = getApplication<Application>().getDownloadedMediaItem(mediaUrl)

        localDownloadedMediaItem?.let {
            val mediaItem = localDownloadedMediaItem.buildUpon()
                .setMimeType(getMimeType(mediaUrl))
                .setRequestMetadata(
                    MediaItem.RequestMetadata.Builder()
                        .setMediaUri(mediaUrl.toUri())
                        .build()
                )
                .setMediaMetadata(getMediaMetaData(post))
                .build()

            return mediaItem
        } ?: run {
            return MediaItem.fromUri(mediaUrl)
                .buildUpon()
                .setRequestMetadata(
                    MediaItem.RequestMetadata.Builder().setMediaUri(mediaUrl.toUri()).build()
                )
                .setMediaMetadata(getMediaMetaData(post)).build()
        }
    }

    private fun getMediaMetaData(post: PostModel): MediaMetadata {
        return MediaMetadata.Builder()
            .setTitle(post.title)
            .setArtist(post.author)
            .setArtworkUri(if (featuredImage.isNullOrEmpty()) Util.resourceToUri(
                getApplication(), R.drawable.epoch_logo
            ) else featuredImage?.toUri())
            .build()
    }

    /**
     * Does nothing without a player or a current post.
     */
    private fun saveAudioPositionToDatabase() {
        val player = player ?: return
        currentPost?.let {
            val position =
                if (player.playbackState == Player.STATE_ENDED) C.TIME_UNSET else player.currentPosition
            bookmarkRepository.saveAudioPositionAsync(it.id, position)
        }
    }

    /**
     * Compares by URL only, so two posts sharing an audio URL both match. A null url matches when
     * no post is loaded or the post has no audio URL.
     */
    fun isCurrentPlayingAudio(url: String?): Boolean {
        return currentPost?.audioUrl == url
    }

    override fun onCleared() {
        super.onCleared()

        // Stops the tick timer before releasing the player, then clears AudioProvider so a later
        // TextToSpeechAudioService.onCreate builds its own player instead of taking the released
        // one.
        updateAudioProgressTimer?.cancel()
        updateAudioProgressTimer = null
        player?.release()
        player = null
        AudioProvider.player = null
        AudioProvider.currentMediaItem = null
    }

    /**
     * Lowercases the extension before lookup, so a URL ending in .MP3 resolves as mp3. Returns
     * null when MimeTypeMap does not know the extension.
     */
    private fun getMimeType(url: String): String? {
        var mimeType: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        }
        return mimeType
    }

    fun logAudioEvent() {
        // Only PostWrapper posts are logged; any other post, or no post, is skipped.
        val post = currentPost as? PostWrapper ?: return
        if (isEpochCastItem) {
            // Overwrites the category fields on the post object itself, so the change stays on it
            // after logging.
            post.primaryCatId = "219302"
            post.primaryCatName = "News Brief"
        }
        // Converts per mille to percent by integer division, so 257 becomes 25.
        val percentPlayed = (liveProgress.value ?: 0) / 10
        // Seconds since startTime, and below it the player duration in seconds; speed is 0 when
        // there is no player.
        val timeSpent = (SystemClock.elapsedRealtime() - startTime) / 1000
        val totalLength = (player?.duration ?: 0) / 1000
        val speed = player?.playbackParameters?.speed ?: 0F

        mParticleRepository.logAudioEvent(post, percentPlayed, timeSpent, totalLength, speed)
        startTime = 0
    }


}
