/*
 * Declares the Room database holding the JSON cache table and exposing its DAO.
 */
package com.lorlevex.news.cache

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [JsonCacheEntity::class], version = 1, exportSchema = false)
abstract class CacheDatabase : RoomDatabase() {
    abstract fun jsonCacheDao(): JsonCacheDao
}
