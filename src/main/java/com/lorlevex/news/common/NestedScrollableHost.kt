package com.lorlevex.news.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.absoluteValue

/**
 * Wraps a scrolling child (a horizontal list) placed inside a parent that scrolls the same way
 * (a ViewPager2 or another list): while the child can still scroll in the direction of the drag,
 * the parent is asked not to take the gesture; a drag across the child's direction goes to the parent.
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val child = if (childCount > 0) getChildAt(0) else null
        if (child != null) when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                if (dx.absoluteValue > touchSlop || dy.absoluteValue > touchSlop) {
                    val horizontal = dx.absoluteValue > dy.absoluteValue
                    val childScrolls = if (horizontal) child.canScrollHorizontally(if (dx > 0) -1 else 1)
                    else child.canScrollVertically(if (dy > 0) -1 else 1)
                    parent.requestDisallowInterceptTouchEvent(childScrolls)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
