package com.alsavio.custom

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.settings.VideoSettingFragment
import com.lorlevex.databinding.VideoMinimizedLayoutBinding
import com.lorlevex.testing.StubBackend.idleMainUntil
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {

    @After
    fun releasePlayer() {
        PlayerProvider.player?.release()
        PlayerProvider.player = null
    }

    @Test
    fun playsInThePlayerViewAndTheSettingsSheetChangesSpeedAndCaption() = LocalMedia().use { media ->
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        val binding = VideoMinimizedLayoutBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        val view = binding.minimizedVideoView
        // Built as the app's VideoViewModel builds its player.
        val player = ExoPlayer.Builder(activity)
            .setMediaSourceFactory(DefaultMediaSourceFactory(activity.cacheDataSourceFactory)).build()
        val caption = MediaItem.SubtitleConfiguration.Builder(Uri.parse(media.url("clip.vtt")))
            .setMimeType(MimeTypes.TEXT_VTT).setLanguage("fr").setLabel("Français").build()
        val item = MediaItem.Builder().setMediaId(media.url("clip.wav")).setUri(media.url("clip.wav"))
            .setSubtitleConfigurations(listOf(caption)).build()
        // Played faster than real time under Robolectric: looping keeps it playing.
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setMediaItem(item)
        player.prepare()

        activity.normalPlayerView = view
        activity.playerView = view
        activity.setPlayer(player)
        activity.currentMediaItem = item
        activity.playVideo()
        idleMainUntil { player.isPlaying }
        assertSame(player, view.player)

        fun choose(vararg labels: String) {
            view.showController()
            view.findViewById<View>(R.id.exo_dialog_settings).performClick()
            for (label in labels) {
                var row: View? = null
                idleMainUntil {
                    val sheet = activity.supportFragmentManager.findFragmentByTag(VideoSettingFragment.TAG)
                    val list = sheet?.view?.findViewById<RecyclerView>(R.id.settingList)
                    row = list?.let { (0 until it.childCount).map(it::getChildAt) }
                        ?.firstOrNull { it.findViewById<TextView>(R.id.settingLabel).text == label }
                    row != null
                }
                row!!.performClick()
            }
            idleMainUntil { activity.supportFragmentManager.findFragmentByTag(VideoSettingFragment.TAG) == null }
        }

        choose(activity.getString(R.string.playback_speed), "1.5x")
        idleMainUntil { player.playbackParameters.speed == 1.5f }

        choose(activity.getString(R.string.captions), "Français")
        idleMainUntil { player.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected } }
    }
}
