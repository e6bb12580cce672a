package com.lorlevex.news.db.entities

/**
 * Per-account state of one post. Every field has a zero or false default, so Bookmark() is valid.
 */
data class Bookmark(
        @JvmField val accountId: Long = 0,
        @JvmField val postId: Long = 0,
        @JvmField val isBookmarked: Boolean = false,
        @JvmField val lastReadPosition: Int = 0,
        @JvmField val timestamp: Long = 0,
        @JvmField val videoPosition: Long = 0,
        @JvmField val audioPosition: Long = 0,
        @JvmField val isSync: Boolean = false
)
