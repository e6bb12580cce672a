/*
 * Plays an HLS item in a Robolectric VideoActivity whose content is the minimized video layout,
 * then checks that the player view holds the test's player and that the settings sheet changes
 * speed, captions and quality. The ExoPlayer reads through the activity's cache data source
 * factory. Each test first calls play, which prepares the player and hands it, the view and the
 * item to the activity in a fixed order. It then calls choose, which opens the sheet from the
 * controller and clicks rows by their labels. JUnit builds the activity, view and player afresh
 * for each test.
 */
package com.alsavio.custom

import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.settings.VideoSettingFragment
import com.lorlevex.databinding.VideoMinimizedLayoutBinding
import com.lorlevex.news.features.home.HomeScreen.until
import com.lorlevex.testing.StubBackend.idleMainUntil
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {
    /**
     * setup() takes the activity through create, start and resume before the inflated layout
     * replaces its content.
     */
    private val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
    /**
     * The binding's root is set as the content view, so minimizedVideoView sits in the activity's
     * window and its controller and buttons can be shown and clicked.
     */
    private val view = VideoMinimizedLayoutBinding.inflate(activity.layoutInflater)
        .also { activity.setContentView(it.root) }.minimizedVideoView

    // Built as the app's VideoViewModel builds its player.
    private val player = ExoPlayer.Builder(activity)
        .setMediaSourceFactory(DefaultMediaSourceFactory(activity.cacheDataSourceFactory)).build()

    @After
    fun releasePlayer() {
        // PlayerProvider.player is shared outside this class, so after each test whatever player
        // it holds is released and cleared, and the next test starts without it.
        PlayerProvider.player?.release()
        PlayerProvider.player = null
    }

    /** The stand-in's HLS video of a video post: two variants and a French caption track. */
    private val video = MediaItem.fromUri("https://media.news-site.example/2500113.m3u8")

    @Test
    fun playsInThePlayerViewAndTheSettingsSheetChangesSpeedAndCaption() {
        play(video)
        until { player.isPlaying } // frame by frame: a video's clock is the host's
        // Checks identity, not equality: setPlayer in play must have put this same instance on the
        // view.
        assertSame(player, view.player)

        // Rows are found by the localized strings the user sees, and the row labelled 1.5x must
        // set a speed of exactly 1.5f.
        choose(activity.getString(R.string.playback_speed), "1.5x")
        idleMainUntil { player.playbackParameters.speed == 1.5f }

        choose(activity.getString(R.string.captions), "Français")
        // The caption choice is confirmed once any text track group is selected; the language of
        // that group is not checked.
        idleMainUntil { player.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected } }
    }

    @Test
    fun theSettingsSheetPinsTheQualityOfAnHlsVideo() {
        play(video)
        // Waits until the HLS variants are known and a video track group exists before the quality
        // row is chosen.
        idleMainUntil { player.currentTracks.groups.any { it.type == C.TRACK_TYPE_VIDEO } }

        choose(activity.getString(R.string.quality), "360p")
        // Pinning means both bounds equal the chosen height, so picking 360p sets maxVideoHeight
        // and minVideoHeight to 360 and rules out both higher and lower variants.
        idleMainUntil { player.trackSelectionParameters.run { maxVideoHeight == 360 && minVideoHeight == 360 } }
    }

    /** The steps of the app's article page: player views, shared player, current item, play. */
    private fun play(item: MediaItem) {
        // The item is set and the player prepared before the activity receives it, so playVideo
        // acts on a prepared player.
        player.setMediaItem(item)
        player.prepare()
        // The normal and the current player view are the same minimized view here, so whichever
        // one the activity uses, the assertions inspect it.
        activity.normalPlayerView = view
        activity.playerView = view
        activity.setPlayer(player)
        activity.currentMediaItem = item
        activity.playVideo()
    }

    /** Opens the settings sheet from the controller and taps the rows with these labels. */
    private fun choose(vararg labels: String) {
        // The settings button belongs to the controller, so the controller is shown before the
        // button is clicked.
        view.showController()
        view.findViewById<View>(R.id.exo_dialog_settings).performClick()
        for (label in labels) {
            // The sheet and its rows appear only after the looper runs, so the lookup is retried
            // inside idleMainUntil. row stays null while the fragment, its view, the list or a
            // matching child is missing.
            var row: View? = null
            idleMainUntil {
                val sheet = activity.supportFragmentManager.findFragmentByTag(VideoSettingFragment.TAG)
                val list = sheet?.view?.findViewById<RecyclerView>(R.id.settingList)
                // Only the RecyclerView's attached children are searched, so a row must be laid
                // out to be found. The label must equal the whole text.
                row = list?.let { (0 until it.childCount).map(it::getChildAt) }
                    ?.firstOrNull { it.findViewById<TextView>(R.id.settingLabel).text == label }
                row != null
            }
            // row is non-null here because the wait ends only once it has been set.
            row!!.performClick()
        }
        // Each call passes the settings entry and then its value, and the choice counts as done
        // once the sheet fragment is gone from the fragment manager.
        idleMainUntil { activity.supportFragmentManager.findFragmentByTag(VideoSettingFragment.TAG) == null }
    }
}
