/*
 * Checks PostDatabase's schema upgrades. A fresh on-disk database opens at version 56, and the
 * same file is then rewritten by hand to the version 47 layout with its rows kept. Reopening it
 * makes Room migrate to 56, and the post and bookmark written before must survive. open builds
 * both databases on the same named file with ServiceLocator's 47→48 migration added.
 */
package com.lorlevex.news.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.Bookmark
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PostDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The file name is fixed, so the second open reads the file the first one wrote. Only
     * MIGRATION_47_48 is added by this builder.
     */
    private fun open() = Room.databaseBuilder(app, PostDatabase::class.java, "post-database-test")
        .addMigrations(ServiceLocator.MIGRATION_47_48).allowMainThreadQueries().build()

    @Test
    fun opensFreshAt56AndFromVersion47ThroughTheMigrations() {
        val fresh = open()
        // Getting the writable database opens the file, which is when Room creates the schema and
        // sets the version.
        assertEquals(56, fresh.openHelper.writableDatabase.version)
        fresh.postDao().insert(PostEntity(7L, "title", "https://x/7", "t.jpg", 1L, 2L))
        fresh.accountDao().insert(AccountEntity())
        val accountId = fresh.accountDao().getCurrentAccount()!!.id
        fresh.bookmarkDao().addBookmark(Bookmark(accountId, 7L, isBookmarked = true, timestamp = 3L))
        fresh.close()

        // Take the file back to the schema of version 47: undo what 47→56 adds.
        val raw = SQLiteDatabase.openDatabase(app.getDatabasePath("post-database-test").path, null, SQLiteDatabase.OPEN_READWRITE)
        // Each pair is a table and a column removed with ALTER TABLE DROP COLUMN; the rows stay in
        // place.
        listOf(
            "posts" to "template", "posts" to "webview_url", "posts" to "square_image", "posts" to "no_update_date",
            "bookmarks" to "isSync", "notifications" to "featured_audio_url", "notifications" to "primary_cat_id",
            "notifications" to "term_top_parent", "notifications" to "author_slug", "authors" to "slug",
            "post_author_join" to "slug", "category" to "path", "home_cat_post_join" to "path",
            "posts" to "no_ads", "posts" to "no_recommendation", "posts" to "featured_audio_url", "bookmarks" to "audioPosition",
        ).forEach { (table, column) -> raw.execSQL("ALTER TABLE `$table` DROP COLUMN `$column`") }
        raw.execSQL("DROP INDEX `index_bookmarks_postId`")
        // index_menu_items_path is dropped before menu_items.path because SQLite will not drop a
        // column that an index uses.
        raw.execSQL("DROP INDEX `index_menu_items_path`")
        raw.execSQL("ALTER TABLE `menu_items` DROP COLUMN `path`")
        // Recreated empty with two columns, restoring a table the version 47 layout has.
        raw.execSQL("CREATE TABLE `post_category_join` (`post_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL)")
        // Sets the file's user_version to 47, which Room reads on the next open to choose the
        // migrations to run.
        raw.version = 47
        raw.close()

        // Room runs 47→48 (ServiceLocator's) and 48→49 … 55→56 and then checks the result against the entities; a mismatch throws.
        val migrated = open()
        assertEquals(56, migrated.openHelper.writableDatabase.version)
        val post = migrated.postDao().getPostById(7L)!!
        assertEquals("title", post.title)
        // The column was dropped above, so its true value here comes from the migrations that add
        // it back.
        assertTrue(post.noUpdateDate)
        // The bookmark's account id is the one read from the fresh database, and its flag survives
        // the migrations.
        assertTrue(migrated.bookmarkDao().getBookmark(accountId, 7L)!!.isBookmarked)
        migrated.close()
    }
}
