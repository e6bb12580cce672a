package com.lorlevex.news.features.articledetails

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.HomeScreen
import com.lorlevex.stub.StubServer
import com.lorlevex.testing.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The paywall rule for a signed-in subscriber (its own JVM: the subscription it stores stays in the process-wide database). */
@RunWith(RobolectricTestRunner::class)
class ArticleSubscriberTest {
    @Test
    fun aSignedInSubscriberReadsPastTheMeterLimitUnwalled() {
        val app = RuntimeEnvironment.getApplication()
        // as ArticlePaywallTest: the process lifecycle that androidx.startup starts on a device
        LifecycleDispatcher.init(app)
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        // the backend knows the reader's subscription; the app learns it after signing in
        StubServer.control("grant", """{"email": "lecteur@example.org", "planId": "monthly_subscription", "days": 30, "purchaseToken": "play-token-lecteur"}""")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        HomeScreen.signIn(activity, "lecteur@example.org", "lecture-2025")
        StubBackend.idleMainUntil { ViewModelProvider(activity)[SubscriptionViewModel::class.java].firstActiveSubLiveData.value != null }

        val walled = listOf(2500101L, 2500102L, 2500103L, 2500104L).map { id ->
            activity.openArticleDetail(id, false, false, "category/101/France", "https://www.news-site.example/france/$id", true)
            StubBackend.idleMainUntil {
                val f = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")
                f?.arguments?.getLong(ArticleDetailFragment.EXTRA_ARTICLE_ID) == id &&
                        (f.view?.findViewById<RecyclerView>(R.id.content_list)?.adapter?.itemCount ?: 0) > 3
            }
            // the rule runs after the article shows; its outcome sets the cover flag (a wall or none)
            val f = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!
            StubBackend.idleMainUntil { ViewModelProvider(f)[PostDetailsViewModel::class.java].liveHasPaywallCover.value != null }
            f.requireView().findViewById<View>(R.id.paywall_template).visibility == View.VISIBLE
        }
        assertEquals(listOf(false, false, false, false), walled)
        ServiceLocator.getInstance(app).accountManager.logout()
        controller.pause().stop().destroy()
    }
}
