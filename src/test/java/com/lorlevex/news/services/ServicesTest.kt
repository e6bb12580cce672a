/*
 * Drives the app's repositories and managers, all taken from ServiceLocator on the Robolectric
 * application, against the test backend. It then inspects what they leave behind: account state,
 * Room rows, LiveData values, posted notifications and scheduled work. Asynchronous results are
 * waited on by idling the main looper with StubBackend.idleMainUntil until a condition holds. Work
 * handed to the locator's executorService is flushed by submitting an empty task and waiting on
 * its future. The login helper is shared by every test that needs a signed-in account or its
 * token.
 */
package com.lorlevex.news.services

import android.app.Application
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.login.AuthenticationInput
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.server.Result
import com.lorlevex.testing.StubBackend
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.RuleExecuteCallback
import com.lorlevex.news.pipa.api.IGeoLocation
import com.lorlevex.news.pipa.server.GeoLocationResponse
import com.lorlevex.news.pipa.server.PipaEpochbasePwe
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.server.json.top.asPostEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** The services layer through the app's ServiceLocator, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locator = ServiceLocator.getInstance(app)

    /**
     * Returns the first non-null value. The observer records each emission and the main looper is
     * idled until one arrives, so a LiveData that only ever holds null never satisfies the wait.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        StubBackend.idleMainUntil { value != null }
        return value!!
    }

    /**
     * Waits for the login response, then passes it to setCurrentUser, so that later reads of
     * accountManager see the signed-in account and its token.
     */
    private fun login() = AccountRepository.getInstance(app)
        .login(AuthenticationInput("lecteur@example.org", "lecture-2025", "fr.lorlevex.com")).loginResponse.await()
        .also { locator.accountManager.setCurrentUser(it) }

    @Test
    fun loginStoresAccountAndTokenLogoutClearsThem() {
        val response = login()
        val account = locator.accountManager.currentAccount
        assertTrue(account.loggedIn)
        assertEquals("10001", account.username)
        assertEquals(response.data.authToken, locator.accountManager.currentAccountAuthToken)
        assertEquals("10001", locator.accountManager.currentUserId)

        locator.accountManager.logout()
        assertFalse(locator.accountManager.currentAccount.loggedIn)
        assertNull(locator.accountManager.currentAccountAuthToken)
        // After logout the user id falls back to the device id rather than to null.
        assertEquals(locator.accountManager.deviceId, locator.accountManager.currentUserId)
    }

    @Test
    fun topPostsAndTermPostsLoadIntoTheDatabase() = runBlocking {
        val repo = locator.postRepository
        // A failed fetch would make the cast to Result.Success throw, failing the test at this
        // line.
        val top = (repo.fetchTopPostList("fr.lorlevex.com") as Result.Success).data!!
        val posts = top.sections.flatMap { it.items.orEmpty() }
        assertTrue(posts.isNotEmpty())
        repo.insertPosts(posts.map { it.asPostEntity() })
        assertEquals(posts[0].title, repo.postDao.getPostById(posts[0].id)?.title)

        val term = (repo.getTermPostsListResult(101, null, null, null, 1, null) as Result.Success).data!!
        // The join count is taken before the insert, so the check below shows that insertTermPosts
        // added author joins, whatever rows were already there.
        val joins = locator.postDatabase.postAuthorJoinDao().getCount()
        repo.insertTermPosts(term.posts)
        assertEquals(term.posts[0].title(), repo.postDao.getPostById(term.posts[0].id())?.title)
        assertTrue(locator.postDatabase.postAuthorJoinDao().getCount() > joins)
    }

    @Test
    fun paywallRuleMetersPageViewsThenShowsTheOffer() {
        val rule = locator.subscriptionRepository.fetchRule("meter-3").await()
        val pipa = PipaViewModel(app)
        val account = locator.accountManager.currentAccount
        // Page views for post ids 1 to 4 run the same rule one after another. Each waits for
        // either onCompleted overload before reading livePaywallAction, so the list holds the
        // action seen after each view: none for the first three and the offer on the fourth.
        val actions = (1L..4L).map { id ->
            var done = false
            pipa.executeRule(GeoLocationResponse.GeoLocation(), rule, account, locator.accountManager, id,
                "https://www.news-site.example/article/$id", emptyList(), object : RuleExecuteCallback {
                    override fun onCompleted() { done = true }
                    override fun onCompleted(pipaAction: PipaViewModel.PipaAction?) { done = true }
                })
            StubBackend.idleMainUntil { done }
            pipa.livePaywallAction.value?.actionType
        }
        assertEquals(listOf(null, null, null, PipaViewModel.PipaAction.TYPE_OFFER), actions)
    }

    @Test
    fun geoLocationBodyThatIsNotJsonReachesOnError() {
        // The interceptor lets the real request through, closes that response, and swaps in an
        // HTML body. The geo-location call thus gets a non-JSON body with the original status and
        // headers.
        val pwe = Retrofit.Builder().baseUrl("https://pwe.news-base.example/")
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request()).apply { close() }.newBuilder()
                    .body(ResponseBody.create(MediaType.parse("text/html"), "<html><body>Service indisponible</body></html>")).build()
            }.build())
            .build().create(PipaEpochbasePwe::class.java)
        var failed = false
        // Only onError sets the flag, so a success or no callback at all never satisfies the wait
        // below.
        SubsRepository(app, pwe, locator.subsAPI, locator.executorService).getGeoLocation(object : SubsRepository.ResultCallback {
            override fun onSuccess(geoLocation: IGeoLocation?) {}
            override fun onError(errorMessage: String?) { failed = true }
        })
        StubBackend.idleMainUntil { failed }
    }

    @Test
    fun billingWithoutStoreReportsUnpaidAndGrantsNoSubscription() = runBlocking {
        // Billing is started against the process lifecycle owner before the subscription fetch is
        // made.
        locator.billingClientLifecycle.onCreate(androidx.lifecycle.ProcessLifecycleOwner.get())
        val token = login().data.authToken
        locator.googlePlaySubsRepository.fetchActiveSubscriptions(token, "10001", null)
        locator.executorService.submit {}.get() // the fetch runs on this single worker
        assertTrue(locator.postDatabase.playSubscriptionDao().getAllSync().isEmpty())
        // currentAccountIsPaidUser is a Flow; first() takes its current value, which must be false
        // when no Play subscription row was stored.
        assertFalse(AccountRepository.getInstance(app).currentAccountIsPaidUser.first())
    }

    @Test
    fun bookmarksFollowTheSignedInAccount() = runBlocking {
        val token = login().data.authToken
        val bookmarks = BookmarkRepository.getInstance(app)
        bookmarks.addBookmark(1001L, 0)
        // The test waits for the local bookmark row under the current account's id before it asks
        // the backend for the bookmark list.
        StubBackend.idleMainUntil { locator.postDatabase.bookmarkDao().getBookmark(locator.accountManager.currentAccount.id, 1001L) != null }
        val list = (bookmarks.fetchBookMarkPostList(token, 0, 10) as Result.Success).data
        assertEquals(listOf(1001L), list.bookMarkItems!!.map { it.postId })
    }

    @Test
    fun trackingEventsReachTheTrackingEndpoint() {
        // The nanoTime suffix gives this run an event name no earlier run used, so the count read
        // back covers only this test's event.
        val name = "services_test_" + System.nanoTime()
        locator.myEvent.trackEvent(name)
        // The empty task finishes only after the tracking work queued before it on the same
        // executor.
        locator.executorService.submit {}.get()
        val body = OkHttpClient().newCall(Request.Builder().url("https://ea.news-base.example/api/eet/c?en=$name").build()).execute().body()!!.string()
        // A count of 2 is expected after a single trackEvent call. The body is the failure
        // message, so a mismatch shows what the endpoint answered.
        assertTrue(body, body.contains("\"count\":2"))
    }

    @Test
    fun startUpSchedulesTheDailyCacheCleanUp() {
        // The test schedules nothing itself: start-up must already have enqueued exactly one
        // worker under this unique name.
        val work = androidx.work.WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork(com.lorlevex.news.cache.DeleteExpiredCacheWorker.TAG).get()
        assertEquals(listOf(androidx.work.WorkInfo.State.ENQUEUED), work.map { it.state })
    }

    @Test
    fun pushIsStoredItsArticleFetchedAndNotifiedAndANewTokenUploaded() {
        // setupService runs the service's create step, so onMessageReceived runs on a created
        // service.
        val service = org.robolectric.Robolectric.setupService(com.lorlevex.news.fcm.MyFirebaseMessagingService::class.java)
        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("push@fcm.example")
            .addData("postId", "2500101").addData("title", "Alerte").addData("important", "1").build())
        val notifications = org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        // The wait needs both the posted notification with id 1 and the Room row keyed by the
        // push's post id.
        StubBackend.idleMainUntil { notifications.getNotification(1) != null && locator.postDatabase.notificationDao().getNotificationById(2500101) != null }
        // The post-details call is only built, never executed, to get the URL that keys the cached
        // JSON.
        val article = locator.eetWebService.getPostDetailsJson("", 3, "android", 2500101).request().url().toString()
        assertTrue(locator.postRepository.cacheRepository.jsonCacheDao.getContentLiveData(article).await().contains("2500101"))
        val notification = notifications.getNotification(1)
        assertEquals("FET", notification.channelId)
        // The content intent's saved intents show where a tap leads: HomeActivity, with the post
        // id as extra_article_id.
        val opens = org.robolectric.Shadows.shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(com.lorlevex.news.features.home.HomeActivity::class.java.name, opens.component?.className)
        assertEquals(2500101L, opens.getLongExtra("extra_article_id", 0))

        // The nanoTime suffix keeps the token distinct from any token an earlier run used.
        service.onNewToken("push-token-" + System.nanoTime())
        StubBackend.idleMainUntil { locator.sharedPrefs.isFcmTokenUploaded }
    }

    @Test
    fun pushWhoseImageFailsToLoadIsStillNotified() {
        val service = org.robolectric.Robolectric.setupService(com.lorlevex.news.fcm.MyFirebaseMessagingService::class.java)
        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("push@fcm.example")
            .addData("postId", "2500102").addData("title", "Alerte").addData("important", "1")
            .addData("image", "https://img.news-site.example/2500102.jpg").build())
        val notifications = org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        // An image URL is given, but the test waits only for the notification, so a failed image
        // load must not stop the notification from being posted.
        StubBackend.idleMainUntil { notifications.getNotification(1) != null }
    }
}
