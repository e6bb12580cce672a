package com.lorlevex.news.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Wraps a horizontally scrolling list inside a vertical one: while its child can still scroll
 * sideways, the parents are asked not to take the touch away.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var lastX = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val child = if (childCount > 0) getChildAt(0) else null
        if (child != null) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = e.x
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moving the finger left scrolls the content right, and the other way round.
                    val direction = if (e.x < lastX) 1 else -1
                    parent.requestDisallowInterceptTouchEvent(child.canScrollHorizontally(direction))
                    lastX = e.x
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
