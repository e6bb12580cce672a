/*
 * Robolectric test that an activity with background playing enabled, when stopped, hands its
 * playing ExoPlayer to AudioPlayerService's media session, and that the service stops itself once
 * the activity is started again.
 */
package com.alsavio.custom

import android.content.ComponentName
import android.content.Intent
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSessionService
import com.lorlevex.testing.StubBackend.idleMainUntil
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundAudioTest {

    /**
     * Turns background playing on for this activity alone.
     */
    class BackgroundVideoActivity : VideoActivity() {
        override fun isBackgroundPlayingEnabled() = true
    }

    /**
     * PlayerProvider's fields outlive a single test, so releasing and clearing them keeps a player
     * or activity class from leaking into the next test.
     */
    @After
    fun releasePlayer() {
        PlayerProvider.player?.release()
        PlayerProvider.player = null
        PlayerProvider.videoActivityClass = null
    }

    @Test
    fun stoppingWithBackgroundPlayingKeepsTheSharedPlayerInTheSessionService() {
        val app = RuntimeEnvironment.getApplication()
        // As MainApplication names the app's video activity.
        PlayerProvider.videoActivityClass = BackgroundVideoActivity::class.java
        val activity = Robolectric.buildActivity(BackgroundVideoActivity::class.java).setup()
        val player = ExoPlayer.Builder(app).setMediaSourceFactory(DefaultMediaSourceFactory(app.cacheDataSourceFactory)).build()
        activity.get().setPlayer(player)
        // Played faster than real time under Robolectric: looping keeps it playing.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setMediaItem(MediaItem.fromUri("https://media.news-site.example/2500104.wav")) // the stand-in's audio of an article
        player.prepare()
        activity.get().playVideo()
        // Waits for real playback so the stop below happens mid-play.
        idleMainUntil { player.isPlaying }

        // The service as the system makes it on the bind that stopping asks for.
        val service = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        // Robolectric delivers a bindService call only to components registered on the application
        // shadow; the binder comes from the service's onBind for the media session action.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioPlayerService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        )
        activity.pause().stop()
        idleMainUntil { service.sessions.isNotEmpty() }
        // assertSame checks that the session holds the very player instance the activity used, not
        // a new one.
        assertSame(player, service.sessions.single().player)
        assertSame(player, PlayerProvider.player)
        // Stopping the activity must leave playback requested.
        assertTrue(player.playWhenReady)

        // Back in the foreground, the controller goes and the service stops itself.
        activity.start()
        idleMainUntil { shadowOf(service).isStoppedBySelf }
    }
}
