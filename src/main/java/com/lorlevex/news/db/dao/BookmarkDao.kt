/*
 * Room data-access interface for bookmark and read-history rows, each scoped by accountId and
 * postId. A bookmark row carries a saved flag, a sync flag, a read position and a video position.
 * A post can be unsaved in two ways: updateBookmarkState can set its flag to false and
 * removeUnsavedBookmarks can purge such rows later, or deleteBookmark can remove the row at once.
 * The list queries join posts to bookmarks or read_histories and sort newest timestamp first, and
 * the LiveData variants emit again when Room sees those tables change.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import com.lorlevex.news.db.BookmarkTuple
import com.lorlevex.news.db.HistoryTuple
import com.lorlevex.news.db.entities.Bookmark
import com.lorlevex.news.db.entities.History

@Dao
interface BookmarkDao {
    /**
     * With REPLACE, a row whose key matches an existing one is overwritten whole, so the stored
     * positions and flags become whatever the new object holds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBookmark(bookmark: Bookmark)

    /**
     * The whole list goes in one call, with the same replace rule applied to each element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBookmarks(bookmark: List<Bookmark>)

    /**
     * A repeat visit replaces the old history row, so its timestamp becomes the new object's.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addHistory(history: History)

    @Query("DELETE FROM bookmarks WHERE accountId = :accountId AND postId = :postId")
    fun deleteBookmark(accountId: Long, postId: Long)

    /**
     * Unlike deleteBookmark, this keeps the row, so its positions survive until
     * removeUnsavedBookmarks runs; if no row matches, nothing changes.
     */
    @Query("UPDATE bookmarks SET isBookmarked = :isBookmarked WHERE accountId = :accountId AND postId = :postId")
    fun updateBookmarkState(accountId: Long, postId: Long, isBookmarked: Boolean)

    /**
     * Room stores Boolean as 0 or 1, so this removes rows that were unsaved through
     * updateBookmarkState.
     */
    @Query("DELETE FROM bookmarks WHERE accountId = :accountId AND isBookmarked = 0")
    fun removeUnsavedBookmarks(accountId: Long)

    /**
     * An UPDATE touches only existing rows, so a position is stored only for posts that already
     * have a bookmark row for this account.
     */
    @Query("UPDATE bookmarks SET lastReadPosition = :lastReadPosition WHERE accountId = :accountId AND postId = :postId")
    fun updateLastReadPosition(accountId: Long, postId: Long, lastReadPosition: Int)

    @Query("UPDATE bookmarks SET videoPosition = :milliSeconds WHERE accountId = :accountId AND postId = :postId")
    fun updateVideoPosition(accountId: Long, postId: Long, milliSeconds: Long)

    /**
     * Only the given account's history is cleared; other accounts' rows stay.
     */
    @Query("DELETE from read_histories WHERE accountId = :accountId")
    fun deleteAllHistories(accountId: Long)

    @Query("DELETE from read_histories where accountId = :accountId AND postId = :postId")
    fun deleteHistoryById(accountId: Long, postId: Long)

    /**
     * The inner join on post_author_join drops posts with no author row and repeats a post once
     * per author row. For example, isBookmarked=true with isSync=false returns saved rows whose
     * isSync is 0.
     */
    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT posts.id AS postId, posts.publish_date, post_author_join.name AS authorName, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId INNER JOIN post_author_join ON posts.id = post_author_join.post_id WHERE bookmarks.accountId = :accountId AND bookmarks.isSync = :isSync AND bookmarks.isBookmarked = :isBookmarked ORDER BY bookmarks.timestamp DESC")
    fun getBookmarksToSync(accountId: Long, isBookmarked: Boolean, isSync: Boolean): List<BookmarkTuple>

    /**
     * Only saved rows are returned. The left join keeps posts with no matching
     * magazines.editionId, and in that case magazineId is null.
     */
    @Transaction
    @Query("SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked, magazines.editionId as magazineId FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId  LEFT OUTER JOIN magazines ON posts.id = magazines.editionId WHERE bookmarks.accountId = :accountId AND bookmarks.isBookmarked = 1 ORDER BY bookmarks.timestamp DESC")
    fun getBookmarksAsync(accountId: Long): LiveData<List<BookmarkTuple>>

    /**
     * Emits null while no row matches, then emits the row once it is inserted.
     */
    @Query("SELECT * FROM bookmarks WHERE accountId = :accountId AND postId = :postId")
    fun getBookmarkAsync(accountId: Long, postId: Long): LiveData<Bookmark?>

    @Query("SELECT * FROM bookmarks WHERE accountId = :accountId AND postId = :postId")
    fun getBookmark(accountId: Long, postId: Long): Bookmark?

    @Query("SELECT * FROM read_histories WHERE accountId = :accountId AND postId = :postId")
    fun getHistory(accountId: Long, postId: Long): History?

    @Transaction
    @Query("SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, read_histories.accountId, read_histories.timestamp as timestamp FROM posts INNER JOIN read_histories ON posts.id = read_histories.postId  LEFT OUTER JOIN magazines ON posts.id = magazines.editionId WHERE read_histories.accountId = :accountId ORDER BY read_histories.timestamp DESC")
    fun getHistoriesAsync(accountId: Long): LiveData<List<HistoryTuple>>

    /**
     * The parameter articleId is bound to the postId column.
     */
    @Query("SELECT videoPosition FROM bookmarks WHERE accountId = :accountId AND postId = :articleId")
    fun getVideoPosition(accountId: Long, articleId: Long): Long

    /**
     * Synchronous; unlike getBookmarksAsync it has no isBookmarked filter, so rows set to false
     * and not yet purged are included.
     */
    @Transaction
    @Query("SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked, magazines.editionId as magazineId FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId  LEFT OUTER JOIN magazines ON posts.id = magazines.editionId WHERE bookmarks.accountId = :accountId ORDER BY bookmarks.timestamp DESC")
    fun getAllBookmarks(accountId: Long): List<BookmarkTuple>

    /**
     * Room expands the list into one placeholder per id, so an empty list matches and deletes
     * nothing.
     */
    @Query("DELETE from read_histories where accountId = :accountId AND postId in (:selectedIds)")
    fun deleteHistoryByIds(accountId: Long, selectedIds: List<Long>)
}
