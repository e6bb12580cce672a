package com.lorlevex.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off, so a page's own view (a web view) gets the
 * horizontal swipes instead.
 */
class LockableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var allowedSwipeDirection = SwipeDirection.BOTH

    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        allowedSwipeDirection = direction
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        allowedSwipeDirection != SwipeDirection.NONE && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        allowedSwipeDirection != SwipeDirection.NONE && super.onTouchEvent(ev)
}
