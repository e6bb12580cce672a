/*
 * Reads posts from the post table joined to bookmark, and derives isBookmarked from whether a
 * bookmark row exists for the same account and post. Single posts come back as LiveData, lists as
 * Flow or LiveData. The PostCountBookmarks queries select only a handful of columns for lighter
 * rows.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.features.search.PostCountBookmarks
import kotlinx.coroutines.flow.Flow

@Dao
interface PostWrapperDao {
    /**
     * The LEFT JOIN keeps posts that have no bookmark; for those, bookmark.accountId is NULL, so
     * isBookmarked is 0. The next overload has no accountId, so it can match rows under several
     * accounts and keeps the one with the latest articlePublishTime.
     */
    @Query("SELECT post.*, bookmark.accountId, (bookmark.accountId IS NOT NULL) AS isBookmarked FROM post LEFT JOIN bookmark ON (post.accountId = bookmark.accountId AND post.id = bookmark.postId) WHERE post.accountId = :accountId AND post.id = :postId ORDER BY post.articlePublishTime DESC LIMIT 1")
    fun getPostWithAuthors(accountId: Long, postId: Long): LiveData<PostWrapper?>?

    @Query("SELECT post.*, bookmark.accountId, (bookmark.accountId IS NOT NULL) AS isBookmarked FROM post LEFT JOIN bookmark ON (post.accountId = bookmark.accountId AND post.id = bookmark.postId) WHERE post.id = :postId ORDER BY articlePublishTime DESC LIMIT 1")
    fun getPostWithAuthors(postId: Long): LiveData<PostWrapper?>?

    @Query("SELECT post.*, bookmark.accountId, (bookmark.accountId IS NOT NULL) AS isBookmarked FROM post LEFT JOIN bookmark ON (post.accountId = bookmark.accountId AND post.id = bookmark.postId) WHERE post.accountId = :accountId AND post.id in (:postIds) ORDER BY articlePublishTime DESC")
    fun getPostsWithAuthorsFlow(accountId: Long, postIds: List<Long?>?): Flow<List<PostWrapper?>?>?

    @Query("SELECT post.id, post.sharePageUrl, post.url, post.lastUpdateDate, post.totalLikeCount, post.articleTitle, post.accountId, (bookmark.accountId IS NOT NULL) AS isBookmarked FROM post LEFT JOIN bookmark ON (post.accountId = bookmark.accountId AND post.id = bookmark.postId) WHERE id in (:postIds) AND post.accountId = :accountId")
    fun getPostCountBookmarksByIdsFlow(accountId: Long, postIds: List<Long?>?): Flow<List<PostCountBookmarks>?>?

    @Query("SELECT post.id, post.sharePageUrl, post.url, post.lastUpdateDate, post.totalLikeCount, post.articleTitle, post.accountId, (bookmark.accountId IS NOT NULL) AS isBookmarked FROM post LEFT JOIN bookmark ON (post.accountId = bookmark.accountId AND post.id = bookmark.postId) WHERE id in (:postIds) AND post.accountId = :accountId")
    fun getPostCountBookmarksByIdsLiveData(accountId: Long, postIds: List<Long?>?): LiveData<List<PostCountBookmarks>?>?
}
