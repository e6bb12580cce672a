package com.lorlevex.news.db.entities

/**
 * displayOrder has no default, so every construction must supply it.
 */
data class NotificationTermEntity(

    val id: Long = 0,

    val name: String = "",

    val description: String = "",

    val avatar: String = "",

    val isUnMute: Boolean = false,

    val displayOrder: Int
)
