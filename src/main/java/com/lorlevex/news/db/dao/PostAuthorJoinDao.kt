/*
 * Stores the rows that link posts to authors, and reads an author's newest posts through them,
 * filtered by account and capped at 35.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorlevex.news.db.entities.PostAuthorJoin
import com.lorlevex.news.db.entities.PostWrapper

@Dao
interface PostAuthorJoinDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(postAuthorJoin: List<PostAuthorJoin?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(postAuthorJoin: PostAuthorJoin?)

    /**
     * The subquery collects the ids of posts linked to the author, and the LiveData runs the query
     * again when any table it reads changes.
     */
    @Query("SELECT * FROM post WHERE id IN (SELECT postId FROM post_author_join WHERE authorId = :authorId) AND accountId = :accountId ORDER BY articlePublishTime DESC LIMIT 35")
    fun getAuthorPostsByIdAsync(authorId: Long, accountId: Long): LiveData<List<PostWrapper>>

    /**
     * Works like the id form, but turns the slug into an author id inside the query; an unknown
     * slug makes the subquery NULL, so the list is empty.
     */
    @Query("SELECT * FROM post WHERE id IN (SELECT postId FROM post_author_join WHERE authorId = (SELECT id FROM author WHERE slug = :slug)) AND accountId = :accountId ORDER BY articlePublishTime DESC LIMIT 35")
    fun getAuthorPostsByPathAsync(slug: String, accountId: Long): LiveData<List<PostWrapper>>

    @Query("SELECT COUNT(*) FROM post_author_join")
    fun getCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(postAuthorJoin: Set<PostAuthorJoin?>?)
}
