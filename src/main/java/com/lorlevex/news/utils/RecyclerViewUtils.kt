/*
 * One object serves as both touch and scroll listener: the touch side records a gesture's start
 * and movement, and the scroll side checks that movement when a drag begins, stopping scrolls
 * across the list's axis.
 */
package com.lorlevex.news.utils

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

object RecyclerViewUtils {
    /**
     * A drag that starts across the list's own direction (e.g. sideways on a vertical list holding
     * horizontal rows) doesn't scroll the list, so nested lists don't move together diagonally.
     */
    fun enforceSingleScrollDirection(recyclerView: RecyclerView) {
        val enforcer = object : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
            private var startX = 0f
            private var startY = 0f
            private var dx = 0f
            private var dy = 0f
            private var state = RecyclerView.SCROLL_STATE_IDLE

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> { startX = e.x; startY = e.y }
                    // The delta stops updating once dragging starts, so it keeps the movement that
                    // started the drag.
                    MotionEvent.ACTION_MOVE -> if (state != RecyclerView.SCROLL_STATE_DRAGGING) {
                        dx = e.x - startX; dy = e.y - startY
                    }
                }
                // Returning false never takes the touch from the list or its children.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                val old = state
                state = newState
                val lm = rv.layoutManager ?: return
                // Only the idle-to-dragging change is checked, and only for lists scrolling on one
                // axis; e.g. a vertical list with dx 30, dy 10 is stopped.
                if (old == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                    lm.canScrollHorizontally() != lm.canScrollVertically() &&
                    (lm.canScrollHorizontally() && abs(dy) > abs(dx) || lm.canScrollVertically() && abs(dx) > abs(dy))
                ) rv.stopScroll()
            }
        }
        recyclerView.addOnItemTouchListener(enforcer)
        recyclerView.addOnScrollListener(enforcer)
    }
}
