/*
 * Exercises PostDatabase's Room DAOs on an in-memory database whose query and transaction
 * executors run work on the calling thread, so each write is visible on the next line. LiveData
 * results are read through the read extension, and post and account seed the rows the tests need.
 * Each test covers one area: posts with authors and counts, bookmarks, reading history, accounts
 * and display config, Play subscriptions, notifications and their terms, and menu items. The last
 * test covers MetRepository's book chapters on a separate METDatabase.
 */
package com.lorlevex.news.db

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.Bookmark
import com.lorlevex.news.db.entities.DisplayConfigEntity
import com.lorlevex.news.db.entities.History
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.db.entities.MetBookChapterEntity
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.db.entities.NotificationTermEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.db.entities.PostAuthorJoin
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.repository.MetRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    /**
     * allowMainThreadQueries lets DAOs be called on the test thread, and the direct executors run
     * any work Room hands them inline.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PostDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()

    @After
    fun close() = db.close()

    /**
     * observeForever stores each delivered value, and idling the main looper lets delivery happen.
     * The result is null if nothing arrived, and the observer is never removed.
     */
    private fun <T> LiveData<T>.read(): T? {
        var value: T? = null
        observeForever { value = it }
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    private fun post(id: Long, title: String, authorNames: List<String> = emptyList()) {
        db.postDao().insert(PostEntity(id, title, "https://x/$id", "$id.jpg", id * 10, id * 10))
        // Author join rows get ids 100, 101, … and slugs s0, s1, … in list order, each with its
        // name set.
        db.postAuthorJoinDao().insert(authorNames.mapIndexed { i, n -> PostAuthorJoin(id, 100L + i, "s$i").also { it.name = n } })
    }

    private fun account(): Long {
        db.accountDao().insert(AccountEntity().apply { username = "ann@x"; email = "ann@x"; loggedIn = true })
        // Returns the id Room assigned, read back through getCurrentAccount, which must find the
        // inserted, logged-in account.
        return db.accountDao().getCurrentAccount()!!.id
    }

    @Test
    fun postsComeBackWithTheirAuthorsAndCounts() {
        post(1, "One", listOf("Ann", "Bob"))
        // After updatePostCount(5, 6, 7, 1) and increaseReadCount(1), post 1 is expected to show a
        // read count of 6 and a like count of 7.
        db.postDao().updatePostCount(5, 6, 7, 1)
        db.postDao().increaseReadCount(1)

        val wrapper = db.postWrapperDao().getPostWithAuthors(1)!!.read()!!
        assertEquals("One", wrapper.post.title)
        // Authors come back in the order their join rows were inserted.
        assertEquals(listOf("Ann", "Bob"), wrapper.authors.map { it.name })
        assertEquals(6, wrapper.post.postCount!!.readCount)
        assertEquals(7, db.postDao().getLikeCountAsync(1)!!.read())
    }

    @Test
    fun bookmarksAreKeptPerAccountUntilUnsaved() {
        val accountId = account()
        post(1, "One", listOf("Ann"))
        post(2, "Two")
        db.bookmarkDao().addBookmark(Bookmark(accountId, 1, isBookmarked = true, timestamp = 1))
        db.bookmarkDao().addBookmark(Bookmark(accountId, 2, isBookmarked = true, timestamp = 2))
        db.bookmarkDao().updateLastReadPosition(accountId, 1, 42)

        // Bookmarks are listed newest timestamp first, post 2 (timestamp 2) before post 1
        // (timestamp 1), so index 1 on the next line is post 1 with its author Ann.
        assertEquals(listOf(2L, 1L), db.bookmarkDao().getAllBookmarks(accountId).map { it.postId })
        assertEquals(listOf("Ann"), db.bookmarkDao().getAllBookmarks(accountId)[1].authors!!.map { it.name })
        assertEquals(42, db.bookmarkDao().getBookmark(accountId, 1)!!.lastReadPosition)

        // Post 2's flag becomes false, and removeUnsavedBookmarks then deletes that account's
        // unflagged rows, leaving only post 1.
        db.bookmarkDao().updateBookmarkState(accountId, 2, false)
        db.bookmarkDao().removeUnsavedBookmarks(accountId)
        assertNull(db.bookmarkDao().getBookmark(accountId, 2))
        assertEquals(listOf(1L), db.bookmarkDao().getBookmarksAsync(accountId).read()!!.map { it.postId })
    }

    @Test
    fun readingHistoryListsNewestFirstAndDeletes() {
        post(1, "One")
        post(2, "Two")
        // Account 3 gets history rows for posts 1 and 2 with timestamps 10 and 20. The titles then
        // come back newest first: Two, One.
        listOf(1L to 10L, 2L to 20L).forEach { (id, ts) ->
            db.bookmarkDao().addHistory(History().apply { accountId = 3; postId = id; timestamp = ts })
        }
        assertEquals(listOf("Two", "One"), db.bookmarkDao().getHistoriesAsync(3).read()!!.map { it.title })

        // Deletes by post id within account 3; the remaining row keeps its timestamp of 10.
        db.bookmarkDao().deleteHistoryByIds(3, listOf(2L))
        assertNull(db.bookmarkDao().getHistory(3, 2))
        assertEquals(10L, db.bookmarkDao().getHistory(3, 1)!!.timestamp)
    }

    @Test
    fun accountsAndTheirDisplayConfigUpdate() {
        val accountId = account()
        // The arguments are first name, last name, then account id.
        db.accountDao().updateDisplayName("Ann", "Lee", accountId)
        val account = db.accountDao().getCurrentAccount()!!
        assertEquals("Ann Lee", "${account.firstName} ${account.lastName}")
        assertTrue(account.isLogin())

        db.accountDao().insertDisplayConfig(DisplayConfigEntity().apply { this.accountId = accountId; showAds = true })
        db.accountDao().updateDisplayConfigShowAds(accountId, false)
        // Both the direct read and the LiveData pairing the current account with its display
        // config must see showAds turned off.
        assertFalse(db.accountDao().getDisplayConfig(accountId)!!.showAds)
        assertFalse(db.accountDao().currentAccountAndConfigAsync.read()!!.displayConfig.showAds)
    }

    @Test
    fun playSubscriptionsStoreAndTakeDeferInfo() {
        val sub = PlaySubscription("monthly", 1000L, "token").apply { orderId = "GPA.1"; isEntitlementActive = true }
        db.playSubscriptionDao().insertAll(listOf(sub))
        // Matches the row by order id and sku. The asserts show 5000 stored as activeUntilMillisec
        // and 3 as deferDays, with the purchase token kept.
        db.playSubscriptionDao().updateDeferInfo("GPA.1", "monthly", 5000L, 3, 4000L)

        val stored = db.playSubscriptionDao().getAllSync().single()
        assertEquals("token", stored.purchaseToken)
        assertEquals(5000L, stored.activeUntilMillisec)
        assertEquals(3, stored.deferDays)

        // Deleting by sku removes the only row and leaves the table empty.
        db.playSubscriptionDao().deleteSubscriptionBySku("monthly")
        assertTrue(db.playSubscriptionDao().getAllSync().isEmpty())
    }

    @Test
    fun notificationsAndTheirTermsStore() {
        // The author object is stored with the notification and comes back from
        // getNotificationById.
        db.notificationDao().insert(NotificationEntity().apply {
            id = 9; title = "Live"; publishDate = 5; author = AuthorEntity().apply { id = 4; name = "Ann"; slug = "ann" }
        })
        db.notificationDao().updateReadTimestamp(9, 77)
        val stored = db.notificationDao().getNotificationById(9)!!
        assertEquals("Ann", stored.author!!.name)
        assertEquals(77L, stored.readTimeStamp)

        db.notificationDao().deleteAll()
        // After deleteAll, the LiveData query with argument 10 delivers an empty list, not null.
        assertTrue(db.notificationDao().getNotificationsAsync(10).read()!!.isEmpty())

        // Both terms start with the flag true. Setting it to false for term 1 leaves only term 2
        // in both lookups made with true.
        db.notificationTermDao().insert(NotificationTermEntity(1, "World", "d", "a.png", true, 2))
        db.notificationTermDao().insert(NotificationTermEntity(2, "Sport", "d", "a.png", true, 1))
        db.notificationTermDao().updateTermMuteSetting(1, false)
        assertEquals(listOf(2L), db.notificationTermDao().getTermIdsSync(true))
        assertEquals(listOf("Sport"), db.notificationTermDao().getLiveNotificationTermEntities(true).read()!!.map { it!!.name })
    }

    @Test
    fun menuItemsAreReplacedAndListedBySection() {
        // Builds menu rows that differ only in name, section and a path of /name.
        val item = { name: String, section: String -> MenuItemEntity(sectionType = section, catId = 1, name = name, type = "category", path = "/$name") }
        db.menuDao().updateMenuItems(listOf(item("old", "top")))
        // The second call replaces the whole set: the row named old is gone and the new rows keep
        // their given order.
        db.menuDao().updateMenuItems(listOf(item("news", "top"), item("help", "bottom")))

        assertEquals(listOf("news", "help"), db.menuDao().getAllMenuList().map { it.name })
        // Filtering by the bottom section leaves only help.
        assertEquals(listOf("/help"), db.menuDao().getMenuListAsync("bottom")!!.read()!!.map { it.path })
    }

    @Test
    fun bookChaptersNotYetDownloadedAreStoredAndRenamed() {
        // A separate in-memory METDatabase without the direct executors. MetRepository receives it
        // with null as its second argument.
        val met = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), METDatabase::class.java).allowMainThreadQueries().build()
        val books = MetRepository(RuntimeEnvironment.getApplication(), null, met)
        val chapter = { name: String -> MetBookChapterEntity().apply { bookCode = "SCROW"; userToken = "token-1"; chapterId = 1; chapterName = name; chapterLink = "https://x/1.mp3" } }
        books.updateBookChapter(chapter("Chapter 1"))

        // A second update with the same book code, token and chapter id returns the stored chapter
        // with the new name, and that book and token still list a single row.
        assertEquals("Chapitre 1", books.updateBookChapter(chapter("Chapitre 1")).chapterName)
        assertEquals(1, books.getListBookChapterFromDBBy("SCROW", "token-1").size)
        met.close()
    }
}
