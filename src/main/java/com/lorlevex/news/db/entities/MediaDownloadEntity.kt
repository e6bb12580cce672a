/*
 * Plain value class tying an account and a post to a content id and a timestamp.
 */
package com.lorlevex.news.db.entities

data class MediaDownloadEntity(
        val accountId: Long = 0,
        val postId: Long = 0,
        val contentId: String,
        val timestamp: Long = 0
)
