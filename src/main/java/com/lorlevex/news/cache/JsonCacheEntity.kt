/*
 * Room row keyed by url; an updatedTime left at 0 falls below any positive cutoff given to
 * deleteOldContent.
 */
package com.lorlevex.news.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "json_cache")
data class JsonCacheEntity(
    @PrimaryKey val url: String,
    val content: String,
    @ColumnInfo(name = "updated_time") val updatedTime: Long = 0,
)
