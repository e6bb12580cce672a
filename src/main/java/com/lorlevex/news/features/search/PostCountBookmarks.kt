/*
 * Carries one post's counts and bookmark flag by postId; every other field defaults to zero or
 * false.
 */
package com.lorlevex.news.features.search

data class PostCountBookmarks(
    val postId: Long,
    val likeCount: Int = 0,
    val shareCount: Int = 0,
    val readCount: Int = 0,
    val myLike: Int = 0,
    val myShare: Int = 0,
    val myRead: Int = 0,
    val commentCount: Int = 0,
    val isBookmarked: Boolean = false
)
