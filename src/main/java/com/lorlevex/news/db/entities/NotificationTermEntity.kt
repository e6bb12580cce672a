/*
 * Room table row for a notification term, with display fields, a mute flag and a sort position;
 * only displayOrder has no Kotlin default and must be passed in.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification_terms")
data class NotificationTermEntity(

    @PrimaryKey val id: Long = 0,

    val name: String = "",

    val description: String = "",

    val avatar: String = "",

    @ColumnInfo(name = "is_unmute", defaultValue = "true") val isUnMute: Boolean = false,

    @ColumnInfo(name = "display_order", defaultValue = "0") val displayOrder: Int
)
