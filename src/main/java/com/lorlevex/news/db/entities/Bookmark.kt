/*
 * Room entity that stores one row of reading state per account and post: a bookmark flag, the last
 * read position, and the video and audio positions. Each row must point at an existing account and
 * an existing post through the two foreign keys.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The composite key already indexes accountId as its leading column, so postId gets its own index
 * for post lookups and foreign-key checks.
 */
@Entity(
        tableName = "bookmarks",
        primaryKeys = ["accountId", "postId"],
        foreignKeys = [ForeignKey(entity = AccountEntity::class, parentColumns = ["id"], childColumns = ["accountId"]),
            ForeignKey(entity = PostEntity::class, parentColumns = ["id"], childColumns = ["postId"])],
        indices = [Index("postId")]
)
data class Bookmark(
        @JvmField val accountId: Long = 0,
        @JvmField val postId: Long = 0,
        @JvmField val isBookmarked: Boolean = false,
        @JvmField val lastReadPosition: Int = 0,
        @JvmField val timestamp: Long = 0,
        @JvmField val videoPosition: Long = 0,
        @ColumnInfo(defaultValue = "0") @JvmField val audioPosition: Long = 0,
        @ColumnInfo(defaultValue = "false") @JvmField val isSync: Boolean = false
)
