package com.lorlevex.news.features.live

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.SectionsJobsTest
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.HomeScreen
import com.lorlevex.testing.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Live video from HomeActivity (as a live notification or the live banner opens it) against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LiveVideoTest {
    private lateinit var controller: ActivityController<HomeActivity>

    /** The screen's observers would otherwise go on running in the next test. */
    @After
    fun closeHome() {
        controller.pause().stop().destroy()
    }

    @Test
    fun liveListFromTheBackendAndTheLiveScreenWithItsStreamAndChat() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra(HomeActivity.IS_LIVE_STREAM, true)
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val activity = controller.get()
        // the live screen plays the first stream and loads the chat of that stream
        StubBackend.idleMainUntil {
            val live = activity.supportFragmentManager.fragments.firstOrNull { it is LiveVideoFragment }
            live?.view != null && activity.currentMediaItem != null &&
                    (live.requireView().findViewById<ViewGroup>(R.id.livechat_webview_container).getChildAt(0) as WebView?)
                        ?.let { shadowOf(it).lastLoadedUrl }?.contains("livechat_id=7001") == true
        }
        // the live banner shows the backend's live stream
        assertEquals("EN DIRECT", activity.findViewById<ViewGroup>(R.id.live_alert_container).findViewById<TextView>(R.id.news_time).text.toString())

        assertEquals("https://media.news-site.example/live/2700301.m3u8",
            activity.currentMediaItem!!.localConfiguration!!.uri.toString().substringBefore('?'))
    }

    @Test
    fun theLiveBannerOpensTheLiveArticleWithItsLiveInfoAndTheOnlineCount() {
        controller = HomeScreen.launch(HomeScreen.launcher())
        val activity = controller.get()
        val live = ServiceLocator.getInstance(activity).liveVideoApi
        live.reportVideoViewCount("2700301", "viewer-elsewhere").execute() // someone else watches the stream
        // the home screen's banner shows the backend's live stream; a tap opens it as a live post
        val banner = activity.findViewById<ViewGroup>(R.id.live_alert_container)
        StubBackend.idleMainUntil { banner.isShown && banner.findViewById<TextView>(R.id.news_time).text.toString() == "EN DIRECT" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past OnSingleClickListener's interval
        banner.performClick()
        StubBackend.idleMainUntil {
            activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")?.view?.findViewById<TextView>(R.id.live_info_online_counter)
                ?.let { it.isShown && it.text.isNotEmpty() } == true
        }
        val article = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!.requireView()
        assertTrue(SectionsJobsTest.shows(article, "Le direct de la rédaction"))
        val now = article.findViewById<TextView>(R.id.live_info_now_label)
        assertTrue(now.isShown)
        assertEquals(activity.getString(R.string.live_now), now.text.toString())
        // the viewers the backend has seen: the other one and this reader
        val viewers = live.getLiveOnlineCount("2700301", "").execute().body()!!.data.liveCount
        assertTrue(viewers >= 2)
        assertEquals("$viewers", article.findViewById<TextView>(R.id.live_info_online_counter).text.toString())
        // the stream's chat shows under the live info strip, over the article
        val chat = article.findViewById<ViewGroup>(R.id.fragment_container_comment)
        assertTrue(chat.isShown && chat.findViewById<View>(R.id.web_view_container).height > 0)
    }
}
