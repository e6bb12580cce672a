/*
 * Opens an article as the feed does, taps the audio icon in its first row and checks that the
 * activity-scoped AudioViewModel's player gets the article's audio and plays it. The mini player
 * then opens AudioDetailFragment, whose playback speed control shows a sheet where a chip sets the
 * speed. The test waits on StubBackend.idleMainUntil between each step, as each screen appears
 * only after the main looper has run.
 */
package com.lorlevex.news.features.audio

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.HomeActivity
import org.robolectric.RuntimeEnvironment
import com.lorlevex.testing.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Listening to an article opened from HomeActivity: mini player, audio detail screen, playback speed sheet. */
@RunWith(RobolectricTestRunner::class)
class ArticleAudioTest {
    private val articleId = 2500104L

    @Test
    fun anArticlesAudioPlaysInTheMiniPlayerAndItsDetailScreenSetsTheSpeed() {
        // a signed-out reader on a fresh install: the services are process singletons that earlier tests in this JVM may have used
        val locator = ServiceLocator.getInstance(RuntimeEnvironment.getApplication())
        locator.accountManager.logout()
        locator.sharedPrefs.clearAll()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.openArticleDetail(articleId, false, false, "category/102/Monde", "https://www.news-site.example/monde/$articleId", true)
        // Waits for position 0 to be laid out, since the audio icon is taken from that row's view.
        StubBackend.idleMainUntil {
            val f = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")
            f?.view?.findViewById<RecyclerView>(R.id.content_list)?.findViewHolderForAdapterPosition(0) != null
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past OnSingleClickListener's interval
        val article = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!
        val header = article.requireView().findViewById<RecyclerView>(R.id.content_list).findViewHolderForAdapterPosition(0)!!.itemView
        // Scoped to the activity, so it is the same instance for every fragment that asks the
        // activity's provider.
        val audio = ViewModelProvider(activity)[AudioViewModel::class.java]
        var played = false
        // Registered before the tap so that a brief period of playing is not missed; played stays
        // true once it has been set.
        audio.player!!.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                played = played || isPlaying
            }
        })
        header.findViewById<View>(R.id.audio_icon).performClick()

        val miniPlayer = article.requireView().findViewById<View>(R.id.article_detail_mini_player)
        // Both the current post and the mini player's visibility must update before the media item
        // is read.
        StubBackend.idleMainUntil { audio.liveCurrentPost.value?.id == articleId && miniPlayer.isShown }
        // The media item's URI is built from the article id, e.g. 2500104 gives a path ending in
        // 2500104.wav.
        assertEquals("https://media.news-site.example/$articleId.wav", audio.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // the stand-in's audio plays (faster than real time under Robolectric): ready and playing, its position moving on
        StubBackend.idleMainUntil { played && audio.player!!.currentPosition > 0 }

        miniPlayer.performClick()
        StubBackend.idleMainUntil { activity.supportFragmentManager.fragments.any { it is AudioDetailFragment && it.view != null } }
        // The first AudioDetailFragment in the activity's fragment manager; the wait above ensures
        // it exists with a view.
        val detail = activity.supportFragmentManager.fragments.first { it is AudioDetailFragment }
        detail.requireView().findViewById<View>(R.id.playbackSpeed).performClick()
        // The speed sheet is added to the detail fragment's parent manager under this tag, and the
        // wait holds until its view is created.
        StubBackend.idleMainUntil { detail.parentFragmentManager.findFragmentByTag("AudioPlaybackSpeedSettingFragment")?.view != null }
        val sheet = detail.parentFragmentManager.findFragmentByTag("AudioPlaybackSpeedSettingFragment") as DialogFragment
        // chip_6 is expected to select 1.5: both the label and the player's speed are checked
        // against that.
        sheet.requireView().findViewById<View>(R.id.chip_6).performClick()
        StubBackend.idleMainUntil { detail.requireView().findViewById<TextView>(R.id.playbackSpeed).text.toString() == "X1.5" }
        assertEquals(1.5f, audio.player!!.playbackParameters.speed)
    }
}
