/*
 * Media session service that exposes the app's audio player to system controls and other
 * controllers. onCreate wraps the player shared through AudioProvider, or builds and publishes a
 * new one when none exists, and ties the session to a PendingIntent that opens HomeActivity. The
 * service stops itself when a controller from this app disconnects, or when its task is removed
 * while nothing is set to play.
 */
package com.lorlevex.news.features.audio

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.alsavio.custom.cacheDataSourceFactory
import com.lorlevex.news.features.home.HomeActivity

class TextToSpeechAudioService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    companion object {
        const val TAG = "TextToSpeechAudioService"
    }

    override fun onCreate() {
        super.onCreate()
        val callback: MediaSession.Callback = object : MediaSession.Callback {
            override fun onDisconnected(
                session: MediaSession,
                controller: MediaSession.ControllerInfo
            ) {
                // Only a disconnect by a controller from this same app package stops the service.
                if (controller.packageName == packageName)
                    stopSelf()
            }
        }
        // FLAG_IMMUTABLE is used only from API 23, so older versions get just FLAG_UPDATE_CURRENT.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val sessionActivityPendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, HomeActivity::class.java), flags
        )
        val player = AudioProvider.player
        if (player != null) {
            mediaSession = MediaSession.Builder(this, player).setId(TAG).setCallback(callback)
                .setSessionActivity(sessionActivityPendingIntent).build()
        } else {
            this.let {
                val musicAudioAttributes = AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build()
                // Uses the same music attributes and cache-backed source as the view model's
                // player, but without the 10-second seek increments.
                val player = ExoPlayer.Builder(application)
                    .setMediaSourceFactory(
                        DefaultMediaSourceFactory(application.cacheDataSourceFactory),
                    )
                    .setAudioAttributes(musicAudioAttributes, true)
                    .build()
                mediaSession = MediaSession.Builder(this, player)
                    .setId(TAG)
                    .setCallback(callback)
                    .setSessionActivity(sessionActivityPendingIntent)
                    .build()

                // Published for other readers of AudioProvider; AudioViewModel's init later
                // replaces it with its own player.
                AudioProvider.player = player
            }
        }
    }

    override fun onDestroy() {
        // Releases only the session; the player stays referenced from AudioProvider.
        if (mediaSession != null) {
            mediaSession!!.release()
            mediaSession = null
        }
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = mediaSession?.player
        // The service keeps running after its task is removed only while playback is requested and
        // at least one item is loaded.
        if (player == null || !player.playWhenReady || player.mediaItemCount == 0) {
            stopSelf()
        }
    }

    /**
     * Every controller receives the same session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }
}
