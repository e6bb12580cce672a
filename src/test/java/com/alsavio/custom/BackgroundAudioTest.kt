package com.alsavio.custom

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import com.lorlevex.testing.StubBackend.idleMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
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

    class BackgroundVideoActivity : VideoActivity() {
        override fun isBackgroundPlayingEnabled() = true
    }

    @After
    fun releasePlayer() {
        PlayerProvider.player?.release()
        PlayerProvider.player = null
        PlayerProvider.videoActivityClass = null
    }

    @Test
    fun stoppingWithBackgroundPlayingHandsTheSharedPlayerToTheSessionService() = LocalMedia().use { media ->
        val app = RuntimeEnvironment.getApplication()
        // As MainApplication names the app's video activity.
        PlayerProvider.videoActivityClass = BackgroundVideoActivity::class.java
        val activity = Robolectric.buildActivity(BackgroundVideoActivity::class.java).setup()
        val player = ExoPlayer.Builder(app).setMediaSourceFactory(DefaultMediaSourceFactory(app.cacheDataSourceFactory)).build()
        activity.get().setPlayer(player)
        // Played faster than real time under Robolectric: looping keeps it playing.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setMediaItem(MediaItem.fromUri(media.url("clip.wav")))
        player.prepare()
        activity.get().playVideo()
        idleMainUntil { player.isPlaying }

        activity.pause().stop()
        val started = shadowOf(app).nextStartedService
        assertEquals(AudioPlayerService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(AudioPlayerService::class.java, started).create().get()
        val controller = MediaSession.ControllerInfo.createTestOnlyControllerInfo(
            app.packageName, 0, 0, 0, 0, false, Bundle.EMPTY
        )
        assertSame(player, service.onGetSession(controller)!!.player)
        assertSame(player, PlayerProvider.player)
        assertTrue(player.playWhenReady)
    }
}
