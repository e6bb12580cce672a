package com.lorlevex.news.features.articledetails

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.SectionsJobsTest.texts
import com.lorlevex.news.features.account.PaywallActionsTest
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.offer.OfferSubscriptionFragment
import com.lorlevex.news.pipa.PipaAndroidJs
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.testing.StubBackend
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The backend's paywall rule on articles opened from HomeActivity, for a reader without a subscription. */
@RunWith(RobolectricTestRunner::class)
class ArticlePaywallTest {
    /** A new signed-out reader on the home screen (the process-wide services may hold earlier tests' account and reads: device id, meter). */
    private fun newReader(): HomeActivity {
        // On a device androidx.startup starts the process lifecycle, whose start fetches the
        // location the rule runs with; Robolectric runs no content provider, so the test starts it.
        val app = RuntimeEnvironment.getApplication()
        val locator = ServiceLocator.getInstance(app)
        locator.accountManager.logout()
        locator.sharedPrefs.clearAll()
        LifecycleDispatcher.init(app)
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // the home page's view is metered first, which it is only once the location has arrived
        StubBackend.idleMainUntil { locator.sharedPrefs.getViewedPages(locator.accountManager.currentAccount.username).isNotEmpty() }
        return activity
    }

    /** Opens an article (its link with [query]); returns its screen once it shows and its rule has run (metered the read or acted). */
    private fun read(activity: HomeActivity, id: Long, query: String = ""): Fragment {
        activity.openArticleDetail(id, false, false, "category/101/France", "https://www.news-site.example/france/$id$query", true)
        StubBackend.idleMainUntil {
            val f = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")
            f?.arguments?.getLong(ArticleDetailFragment.EXTRA_ARTICLE_ID) == id &&
                    (f.view?.findViewById<RecyclerView>(R.id.content_list)?.adapter?.itemCount ?: 0) > 3 &&
                    ViewModelProvider(f)[PipaViewModel::class.java].let { it.meterCount > 0 || it.livePaywallAction.value != null }
        }
        return activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!
    }

    /** The article's own offer fragment [tag], once it has slid in (500 ms); asserts it shows, covering the article's body. */
    private fun shownOverTheBody(article: Fragment, tag: String): View {
        StubBackend.idleMainUntil { article.childFragmentManager.findFragmentByTag(tag)?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sheet = article.childFragmentManager.findFragmentByTag(tag)!!.requireView()
        assertCoversTheBody(article, sheet)
        return sheet
    }

    /** [view] shows, covering the article's body (its content list) from top to bottom. */
    private fun assertCoversTheBody(article: Fragment, view: View) {
        val body = article.requireView().findViewById<View>(R.id.content_list)
        val (at, bodyAt) = IntArray(2).also { view.getLocationInWindow(it) } to IntArray(2).also { body.getLocationInWindow(it) }
        assertTrue(view.isShown && view.height > 0 && at[1] <= bodyAt[1] && at[1] + view.height >= bodyAt[1] + body.height)
    }

    @Test
    fun readsAreMeteredAndPastTheLimitTheArticleIsWalled() {
        val app = RuntimeEnvironment.getApplication()
        val activity = newReader()
        val walled = listOf(2500101L, 2500102L, 2500104L).map { id ->
            read(activity, id).requireView().findViewById<View>(R.id.paywall_template).visibility == View.VISIBLE
        }
        assertEquals(listOf(false, false, true), walled)

        // the walled article's audio is refused to a non-subscriber
        val article = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!
        // clicks count once more than a second after the last one (OnSingleClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        article.requireView().findViewById<RecyclerView>(R.id.content_list).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.audio_icon).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(ViewModelProvider(activity)[AudioViewModel::class.java].liveCurrentPost.value)

        // the wall covers the walled article's body, its web view holds the backend's template page
        val walledArticle = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!
        val walledView = walledArticle.requireView()
        assertCoversTheBody(walledArticle, walledView.findViewById(R.id.paywall_template))
        val web = walledView.findViewById<WebView>(R.id.web_view_pipa_template)
        val page = Jsoup.connect(shadowOf(web).lastLoadedUrl).get()
        val offer = ViewModelProvider(walledArticle)[PipaViewModel::class.java].livePaywallAction.value!!.pipaActionParameters!!
        assertEquals(listOf(offer.titleText, offer.titleSubText), listOf(page.select("h1").text(), page.select("p").first()!!.text()))
        // its links call the app's bridge: subscribe opens the subscription site, log in the login page
        val bridge = shadowOf(web).getJavascriptInterface(PipaAndroidJs.JAVASCRIPT_INTERFACE)
        for (link in page.select("a[href]")) {
            val call = Regex("javascript:${PipaAndroidJs.JAVASCRIPT_INTERFACE}\\.(\\w+)\\('(.*)'\\)").matchEntire(link.attr("href"))!!
            bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, call.groupValues[2])
        }
        assertEquals("https://subscribe.news.example/", shadowOf(app).nextStartedActivity.dataString)
        StubBackend.idleMainUntil { activity.supportFragmentManager.findFragmentByTag("LoginFragment") != null }
    }

    /** With Play services (billing still without a store) the rule's offer past the limit is the article's own offer sheet. */
    @Test
    @Config(shadows = [PaywallActionsTest.PlayServices::class])
    fun pastTheLimitTheOfferSheetShowsOverTheArticle() {
        val activity = newReader()
        val article = listOf(2500101L, 2500102L, 2500104L).map { read(activity, it) }.last()
        // it covers the article's body and holds the rule's offer (no store here: no product listed)
        val sheet = shownOverTheBody(article, "bottom_sheet_offer_subscription")
        val offer = ViewModelProvider(article)[PipaViewModel::class.java].livePaywallAction.value!!.pipaActionParameters!!
        assertTrue(texts(sheet).contains(offer.titleText))
    }

    /** A campaign's rule asks a signed-out reader to sign up inline: the email wall slides up over the article, with the rule's title. */
    @Test
    fun campaignsEmailWallShowsOverTheArticle() {
        val article = read(newReader(), 2500103L, "?utm_campaign=paywall-email-wall")
        val wall = shownOverTheBody(article, "bottom_sheet_email_wall")
        assertTrue(texts(wall).contains("Inscrivez-vous pour lire la suite"))
    }

    /** With Play services, a campaign's offer of style offer is the standalone offer page over the article. */
    @Test
    @Config(shadows = [PaywallActionsTest.PlayServices::class])
    fun campaignsOfferPageShowsOverTheArticle() {
        val article = read(newReader(), 2500103L, "?utm_campaign=paywall-offer-page")
        val page = shownOverTheBody(article, "bottom_sheet_offer_subscription")
        assertTrue(article.childFragmentManager.findFragmentByTag("bottom_sheet_offer_subscription") is OfferSubscriptionFragment
                && texts(page).contains("Abonnez-vous pour lire la suite"))
    }

    /** With Play services, a campaign's count-down of style dialog is a dialog over the article: the rule's text and button. */
    @Test
    @Config(shadows = [PaywallActionsTest.PlayServices::class])
    fun campaignsCountDownDialogShowsOverTheArticle() {
        val activity = newReader()
        read(activity, 2500103L, "?utm_campaign=paywall-countdown")
        StubBackend.idleMainUntil { (activity.supportFragmentManager.findFragmentByTag("fragment_sticky_countdown") as? DialogFragment)?.dialog?.isShowing == true }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("fragment_sticky_countdown") as DialogFragment).dialog!!
        assertEquals("Plus qu'un article gratuit ce mois-ci", dialog.findViewById<TextView>(R.id.dialog_msg).text.toString())
        assertEquals("Se connecter", dialog.findViewById<TextView>(R.id.submit).text.toString())
    }
}
