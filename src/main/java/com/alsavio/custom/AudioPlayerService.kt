/*
 * Runs a media3 session service around one player that is shared through PlayerProvider. onCreate
 * reuses PlayerProvider.player if it is set, or builds a new ExoPlayer and stores it there, then
 * wraps the player in a MediaSession that onGetSession hands to each controller. Tapping the
 * session opens PlayerProvider.videoActivityClass. The service stops itself when a controller from
 * this app's own package disconnects, or when the task is removed while nothing is set to play.
 * onDestroy releases the session but leaves the player in PlayerProvider.
 */
package com.alsavio.custom

import android.app.PendingIntent
import android.content.Intent
import android.os.Build

import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class AudioPlayerService : MediaSessionService() {

    /**
     * Null until onCreate and again after onDestroy, so onGetSession returns null outside that
     * span.
     */
    private var mediaSession: MediaSession? = null

    companion object {
        const val TAG = "AudioPlayerService"
    }

    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()
        val callback = object : MediaSession.Callback {
            override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
                // Only disconnects from controllers in this same package end the service;
                // controllers from other packages leave it running.
                if (controller.packageName == this@AudioPlayerService.packageName) stopSelf()
            }
        }

        // Tapping the session notification opens the video activity.
        val notificationTapIntentFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        val notificationTapIntent =
            PendingIntent.getActivity(this, 0, Intent(this, PlayerProvider.videoActivityClass), notificationTapIntentFlags)
        val player = PlayerProvider.player
        if (player != null) {
            mediaSession =
                MediaSession.Builder(this, player).setId("AudioPlayerService")
                    .setCallback(callback).setSessionActivity(notificationTapIntent).build()
            // Returns early so the existing shared player is kept and is not replaced.
            return
        }
        val attr = AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build()
        val newPlayer = ExoPlayer.Builder(application)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    getCacheDataSourceFactory(
                        application
                    )
                )
            ).setAudioAttributes(attr, true).build()
        mediaSession =
            MediaSession.Builder(this, newPlayer).setId("AudioPlayerService")
                .setCallback(callback).setSessionActivity(notificationTapIntent).build()
        // Stored only after the session is built, so later service instances reuse this same
        // player.
        PlayerProvider.player = newPlayer
    }


    override fun onDestroy() {
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val player = mediaSession?.player
        // Playback continues only when there is a player with playWhenReady set and at least one
        // media item.
        if (player == null || !player.playWhenReady || player.mediaItemCount == 0) {
            // Stop the service if not playing, continue playing in the background
            // otherwise.
            stopSelf()
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }
}
