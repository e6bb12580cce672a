/*
 * Room access to the posts table. It covers single and bulk reads, partial updates that each write
 * only the columns they name, count changes, and deletes by id, age, category or publisher. It
 * also runs reads joined with magazines, bookmarks and read_histories. Because each partial update
 * touches only its own columns, values such as my_like or my_read keep their stored state. The
 * LiveData and Flow forms run again when the tables they read change.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorlevex.news.db.entities.PostAndMagazine
import com.lorlevex.news.db.entities.PostCommentCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.db.entities.PostWrapper

@Dao
interface PostDao {
    /**
     * Returns null when no post has this id.
     */
    @Query("SELECT * FROM posts WHERE id = :postId")
    fun getPostById(postId: Long): PostEntity?

    @Query("SELECT comment_count FROM posts WHERE id = :postId")
    fun getCommentCountAsync(postId: Long): LiveData<Int?>?

    @Query("SELECT like_count FROM posts WHERE id = :postId")
    fun getLikeCountAsync(postId: Long): LiveData<Int?>?

    @Query("SELECT share_count FROM posts WHERE id = :postId")
    fun getSharedCountAsync(postId: Long): LiveData<Int?>?

    @Query("UPDATE posts SET read_count = :readCount, my_read = :myRead WHERE id = :id")
    fun updateReadCount(readCount: Int, myRead: Int, id: Long)

    /**
     * my_like and like_count are written together, so the user's own like and the total stay in
     * step.
     */
    @Query("UPDATE posts SET my_like = :myLike, like_count = :likeCount WHERE id = :id")
    fun updateLikeCount(likeCount: Int, id: Long, myLike: Int)

    @Query("UPDATE posts SET share_count = :shareCount WHERE id = :id")
    fun updateShareCount(shareCount: Int, id: Long)

    @Query("UPDATE posts SET comment_count = :commentCount WHERE id = :id")
    fun updateCommentCount(commentCount: Int, id: Long)

    /**
     * Writes detail columns only and leaves counts untouched; featureAudioUrl goes to
     * featured_audio_url, featureVideoUrl to featured_video_url.
     */
    @Query("UPDATE posts SET content_json = :contentJson, share_image = :shareImage, featured_image_caption = :imageCaption, tags_json = :tagsJson, featured_audio_url =:featureAudioUrl, featured_video_url=:featureVideoUrl  WHERE id = :id")
    fun updateContentJson(contentJson: String?, featureVideoUrl: String?, featureAudioUrl: String?, imageCaption: String, shareImage: String?, tagsJson: String?, id: Long)

    /**
     * Removes posts that carry a publisher; returns the deleted count.
     */
    @Query("DELETE FROM posts WHERE publisher IS NOT NULL")
    fun deletePostsFromOtherPublisher(): Int

    /**
     * Returns how many rows were deleted; ids that are not in the table are skipped.
     */
    @Query("DELETE FROM posts WHERE id in (:ids)")
    fun deleteByIds(ids: List<Long?>?): Int

    @Query("SELECT COUNT(id) FROM posts")
    fun getCount(): Int

    /**
     * This overload of updateReadCount leaves my_read unchanged.
     */
    @Query("UPDATE posts SET read_count = :readCount WHERE id = :id")
    fun updateReadCount(readCount: Int, id: Long)

    /**
     * Narrower than updateContentJson: only the content and the caption change, and the tags,
     * media and share image stay as they are.
     */
    @Query("UPDATE posts SET content_json = :content, featured_image_caption=:imageCaption WHERE id = :id")
    fun updateContent(content: String?, imageCaption: String, id: Long)

    /**
     * app_top_id is compared with termId; posts of that category updated at or before timeStamp are
     * removed.
     */
    @Query("DELETE FROM posts WHERE app_top_id = :termId AND updated_date <= :timeStamp")
    fun deleteByTimeAndCategory(timeStamp: Long, termId: Int): Int

    /**
     * Partial-entity update: each PostCommentCount updates the PostEntity row with the same
     * primary key and writes only the columns PostCommentCount maps; items with no matching row
     * change nothing.
     */
    @Update(entity = PostEntity::class, onConflict = OnConflictStrategy.REPLACE)
    fun updatePostCommentCounts(postCommentCounts: List<PostCommentCount>)

    /**
     * Sets the read, share and like counts at once, but leaves comment_count, my_like and my_read
     * alone.
     */
    @Query("UPDATE posts SET read_count = :readCount, share_count = :shareCount, like_count = :likeCount WHERE id = :id")
    fun updatePostCount(readCount: Int, shareCount: Int, likeCount: Int, id: Long)

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so columns that the partial
     * updates wrote are reset to the new entity's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(postList: List<PostEntity>)

    /**
     * Single-row form of the list insert, with the same REPLACE behaviour.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(post: PostEntity)

    /**
     * Suspending form of the list insert, for use from coroutines.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(postList: List<PostEntity>)

    /**
     * Removes posts in any category whose updated_date is at or before timeStamp, and returns the
     * number removed.
     */
    @Query("DELETE FROM posts WHERE updated_date <= :timeStamp")
    fun deleteByTime(timeStamp: Long): Int

    /**
     * Only posts joined to a magazine edition count toward the maximum.
     */
    @Query("SELECT MAX(posts.publish_date) FROM posts INNER JOIN magazines ON posts.id = magazines.editionId")
    fun getMaxMagazinePublishDate(): Long

    @Query("SELECT my_like FROM posts WHERE id = :postId")
    fun getMyLike(postId: Long): Int

    /**
     * LiveData form of getMyLike; it runs again whenever posts changes.
     */
    @Query("SELECT my_like FROM posts WHERE id = :postId")
    fun getMyLikeAsync(postId: Long): LiveData<Int?>?

    @Query("UPDATE posts SET my_read = 1 WHERE id = :id")
    fun markMyRead(id: Long)

    /**
     * The increment happens inside SQL, so each call adds exactly one with no read-then-write in
     * Kotlin; an unknown id changes nothing.
     */
    @Query("UPDATE posts SET read_count = read_count + 1 WHERE id = :id")
    fun increaseReadCount(id: Long)

    /**
     * History joins on the post id; at most 36 posts, most recent read first.
     */
    @Query("SELECT posts.* FROM read_histories JOIN posts ON read_histories.postId = posts.id ORDER BY read_histories.timestamp DESC LIMIT 36")
    fun getHistory(): LiveData<List<PostWrapper?>?>?

    @Query("SELECT posts.*, bm.isBookmarked FROM posts LEFT JOIN bookmarks bm ON posts.id = bm.postId AND bm.accountId = :accountId WHERE posts.rowid IN (:ids)")
    fun getSearchPostsAsync(accountId: Long, ids: List<Long?>?): LiveData<List<PostWrapper?>?>?

    @Query("SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId ORDER BY posts.publish_date DESC")
    fun getMagazinesAsync(): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId WHERE magazines.editionCatId = :categoryId ORDER BY posts.publish_date DESC")
    fun getMagazinesAsync(categoryId: Int): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId WHERE magazines.editionDate = :period AND  magazines.editionCatId = :categoryId ORDER BY posts.publish_date DESC")
    fun getMagazinesAsync(categoryId: Int, period: String?): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM posts INNER JOIN magazines ON posts.id = magazines.editionId WHERE magazines.editionDate = :period ORDER BY posts.publish_date DESC")
    fun getMagazinesAsync(period: String?): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM posts WHERE id in (:postIds)")
    fun getPostByIds(postIds: List<Long?>?): List<PostEntity?>?

    @Query("SELECT posts.*, bm.isBookmarked FROM posts LEFT JOIN bookmarks bm ON posts.id = bm.postId AND bm.accountId = :accountId WHERE posts.id in (:postIds)")
    fun getPostByIdsAsync(accountId: Long, postIds: List<Long?>?): LiveData<List<PostWrapper?>?>?

    @Query("UPDATE posts SET enable_comment = :enableComment, no_ads = :noAds, no_recommendation = :noRecommendation, country_json = :countryJson, template = :template, webview_url=:webview_url, no_update_date = :noUpdateDate, square_image = :squareImage WHERE id = :id")
    fun updatePostMetadata(id: Long, enableComment: Boolean, noAds: Boolean, noRecommendation: Boolean, countryJson: String?, template: String?, webview_url: String?, squareImage: String?, noUpdateDate: Boolean)

    /**
     * Sets the three live columns in one statement, so the article type and the live data change
     * together.
     */
    @Query("UPDATE posts SET live_info_json = :liveInfoJson, live_chat_url = :liveChatUrl, article_type = :articleType WHERE id = :id")
    fun updateLiveInfo(id: Long, articleType: String?, liveChatUrl: String?, liveInfoJson: String?)
}
