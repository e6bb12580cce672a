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
     * Null when no post has this id.
     */
    @Query("SELECT * FROM post WHERE id = :postId")
    fun getPostById(postId: Long): PostEntity?

    @Query("SELECT commentCount FROM post WHERE id = :postId")
    fun getCommentCountAsync(postId: Long): LiveData<Int?>?

    @Query("SELECT count FROM post_count WHERE postId = :postId AND type = 'likeCount' ORDER BY date DESC LIMIT 1")
    fun getLikeCountAsync(postId: Long): LiveData<Int?>?

    @Query("SELECT count FROM post_count WHERE postId = :postId AND type = 'shareCount' ORDER BY date DESC LIMIT 1")
    fun getSharedCountAsync(postId: Long): LiveData<Int?>?

    @Query("UPDATE post SET readCount = :readCount, myRead = :myRead WHERE id = :id")
    fun updateReadCount(readCount: Int, myRead: Int, id: Long)

    /**
     * Parameters bind by name, so the argument order (likeCount, id, myLike) need not follow the
     * SET order.
     */
    @Query("UPDATE post SET myLike = :myLike, totalLikeCount = :likeCount WHERE id = :id")
    fun updateLikeCount(likeCount: Int, id: Long, myLike: Int)

    @Query("UPDATE post SET totalShareCount = :shareCount WHERE id = :id")
    fun updateShareCount(shareCount: Int, id: Long)

    @Query("UPDATE post SET commentCount = :commentCount WHERE id = :id")
    fun updateCommentCount(commentCount: Int, id: Long)

    /**
     * Writes detail columns only and leaves counts untouched; featureAudioUrl goes to
     * showcasePlaylistVideoUrlAudio, featureVideoUrl to showcasePlaylistVideoUrl.
     */
    @Query("UPDATE post SET contentJson = :contentJson, shareImage = :shareImage, imageCaption = :imageCaption, tagsJson = :tagsJson, showcasePlaylistVideoUrlAudio =:featureAudioUrl, showcasePlaylistVideoUrl=:featureVideoUrl  WHERE id = :id")
    fun updateContentJson(contentJson: String?, featureVideoUrl: String?, featureAudioUrl: String?, imageCaption: String, shareImage: String?, tagsJson: String?, id: Long)

    /**
     * Removes posts whose accountId matches no stored account; returns the deleted count.
     */
    @Query("DELETE FROM post WHERE accountId NOT IN (SELECT id FROM account)")
    fun deletePostsFromOtherPublisher(): Int

    /**
     * Room expands ids into a placeholder list; an empty list deletes nothing. Returns the deleted
     * count.
     */
    @Query("DELETE FROM post WHERE id in (:ids)")
    fun deleteByIds(ids: List<Long?>?): Int

    @Query("SELECT COUNT(id) FROM post")
    fun getCount(): Int

    @Query("UPDATE post SET readCount = :readCount WHERE id = :id")
    fun updateReadCount(readCount: Int, id: Long)

    @Query("UPDATE post SET contentJson = :content, imageCaption=:imageCaption WHERE id = :id")
    fun updateContent(content: String?, imageCaption: String, id: Long)

    /**
     * articleType is compared with termId; posts of that type updated at or before timeStamp are
     * removed.
     */
    @Query("DELETE FROM post WHERE articleType = :termId AND lastUpdateDate <= :timeStamp")
    fun deleteByTimeAndCategory(timeStamp: Long, termId: Int): Int

    /**
     * Updates by PostCommentCount's key; rows not already in the table are skipped, never
     * inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updatePostCommentCounts(postCommentCounts: List<PostCommentCount?>?)

    @Query("UPDATE post SET readCount = :readCount, totalShareCount = :shareCount, totalLikeCount = :likeCount WHERE id = :id")
    fun updatePostCount(readCount: Int, shareCount: Int, likeCount: Int, id: Long)

    /**
     * REPLACE deletes and reinserts each row, so values set by updateContentJson or the count
     * updates are overwritten by the incoming entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(postList: List<PostEntity?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(post: PostEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(postList: List<PostEntity?>?)

    /**
     * Inclusive cutoff across all categories; returns the deleted count.
     */
    @Query("DELETE FROM post WHERE lastUpdateDate <= :timeStamp")
    fun deleteByTime(timeStamp: Long): Int

    @Query("SELECT MAX(publishDate) FROM post_magazine")
    fun getMaxMagazinePublishDate(): Long

    @Query("SELECT myLike FROM post WHERE id = :postId")
    fun getMyLike(postId: Long): Int

    @Query("SELECT myLike FROM post WHERE id = :postId")
    fun getMyLikeAsync(postId: Long): LiveData<Int?>?

    @Query("UPDATE post SET myRead = 1 WHERE id = :id")
    fun markMyRead(id: Long)

    /**
     * Incrementing inside SQL means concurrent calls don't lose reads the way read-then-write
     * would.
     */
    @Query("UPDATE post SET readCount = readCount + 1 WHERE id = :id")
    fun increaseReadCount(id: Long)

    /**
     * History joins on both account and post id; at most 36 posts, most recent view first.
     */
    @Query("SELECT post.* FROM history JOIN post ON history.accountId = post.accountId AND history.postId = post.id ORDER BY viewTime DESC LIMIT 36")
    fun getHistory(): LiveData<List<PostWrapper?>?>?

    @Query("SELECT * FROM post WHERE rowid IN (:ids) and accountId = :accountId")
    fun getSearchPostsAsync(accountId: Long, ids: List<Long?>?): LiveData<List<PostWrapper?>?>?

    @Query("SELECT * FROM post_magazine ORDER BY sectionOrder ASC")
    fun getMagazinesAsync(): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM post_magazine WHERE termId = :categoryId ORDER BY sectionOrder ASC")
    fun getMagazinesAsync(categoryId: Int): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM post_magazine WHERE period = :period AND  termId = :categoryId ORDER BY sectionOrder ASC")
    fun getMagazinesAsync(categoryId: Int, period: String?): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM post_magazine WHERE period = :period ORDER BY sectionOrder ASC")
    fun getMagazinesAsync(period: String?): LiveData<List<PostAndMagazine>?>?

    @Query("SELECT * FROM post WHERE id in (:postIds)")
    fun getPostByIds(postIds: List<Long?>?): List<PostEntity?>?

    @Query("SELECT * FROM post WHERE id in (:postIds) AND accountId = :accountId")
    fun getPostByIdsAsync(accountId: Long, postIds: List<Long?>?): LiveData<List<PostWrapper?>?>?

    @Query("UPDATE post SET enableComment = :enableComment, noAds = :noAds, alwaysPaid = :noRecommendation, allowedCountries = :countryJson, articleTemplate = :template, url=:webview_url, noUpdateDate = :noUpdateDate, squareImage = :squareImage WHERE id = :id")
    fun updatePostMetadata(id: Long, enableComment: Boolean, noAds: Boolean, noRecommendation: Boolean, countryJson: String?, template: String?, webview_url: String?, squareImage: String?, noUpdateDate: Boolean)

    /**
     * Rewriting articleType also changes which deleteByTimeAndCategory call will match this post.
     */
    @Query("UPDATE post SET liveInfo = :liveInfoJson, liveChatUrl = :liveChatUrl, articleType = :articleType WHERE id = :id")
    fun updateLiveInfo(id: Long, articleType: String?, liveChatUrl: String?, liveInfoJson: String?)
}
