/*
 * Room access to the json_cache table keyed by url. The three reads return the same content column
 * as a Flow, as a suspend call and as LiveData. insert overwrites any row that already has the
 * same url. deleteOldContent prunes rows by age.
 */
package com.lorlevex.news.cache

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface JsonCacheDao {
    @Query("SELECT content FROM json_cache WHERE url = :url")
    fun getContentFlow(url: String): Flow<String>

    @Query("SELECT content FROM json_cache WHERE url = :url")
    suspend fun getContent(url: String): String

    @Query("SELECT content FROM json_cache WHERE url = :url")
    fun getContentLiveData(url: String): LiveData<String>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(json: JsonCacheEntity)

    /**
     * The comparison is strict, so a row whose updated_time equals the cutoff is kept.
     */
    @Query("DELETE FROM json_cache WHERE updated_time < :lastUpdatedTime")
    suspend fun deleteOldContent(lastUpdatedTime: Long)
}
