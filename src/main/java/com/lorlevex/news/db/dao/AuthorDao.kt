/*
 * Room access to the authors table: lookups by id or slug as LiveData, a blocking lookup from slug
 * to id, and inserts that overwrite rows with the same key.
 */
package com.lorlevex.news.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorlevex.news.db.entities.AuthorEntity

@Dao
interface AuthorDao {
    @Query("SELECT * FROM authors WHERE id = :authorId")
    fun getAuthorByIdAsync(authorId: Long): LiveData<AuthorEntity>

    @Query("SELECT * FROM authors WHERE slug = :slug")
    fun getAuthorBySlugAsync(slug: String): LiveData<AuthorEntity>

    @Query("SELECT * FROM authors")
    fun getAllAuthorsAsync(): LiveData<List<AuthorEntity>>

    /**
     * Returns null when no author has this slug.
     */
    @Query("SELECT id FROM authors WHERE slug = :slug")
    fun getAuthorIdBySlug(slug: String): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(authors: List<AuthorEntity>)

    /**
     * A Set cannot hold duplicates as AuthorEntity's equals defines them, so each such entity is
     * inserted only once.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSuspend(authors: Set<AuthorEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(author: AuthorEntity)
}
