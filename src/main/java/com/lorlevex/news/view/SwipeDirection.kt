package com.lorlevex.news.view

/**
 * Which swipes a [LockableViewPager] lets through.
 */
enum class SwipeDirection {
    NONE, BOTH
}
