/*
 * A WebView that acts as a child in AndroidX nested scrolling, so a scrolling parent can move
 * before and after the page scrolls on a vertical drag. Every NestedScrollingChild method
 * delegates to one NestedScrollingChildHelper made in init. onTouchEvent starts a nested scroll on
 * down and offers each move to the parent before and after its own scroll. It stops the nested
 * scroll on up, cancel or a pointer change. mNestedYOffset adds up how far the parent moved the
 * view in one gesture, so touch coordinates stay in a steady frame.
 */
package com.lorlevex.news.features.health

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.max

class NestedScrollWebView:WebView , NestedScrollingChild {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Created in init, which each constructor calls; all the NestedScrollingChild overrides below
     * go through it.
     */
    private lateinit var mChildHelper: NestedScrollingChildHelper

    private fun init() {
        mChildHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
    }

    /**
     * Last touch Y, corrected by parent shifts, that each move's delta is measured from.
     */
    private var mLastMotionY = 0
    /**
     * Sum of window shifts the parent reported during the current gesture; reset on ACTION_DOWN.
     */
    private var mNestedYOffset = 0
    /**
     * Reused output arrays for the helper; index 1 holds the vertical value.
     */
    private val mScrollOffset = IntArray(2)
    private val mScrollConsumed = IntArray(2)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Copy that carries parent offsets for ACTION_MOVE; other actions recycle it at once.
        val eventAddedOffset = MotionEvent.obtain(event)
        val action = MotionEventCompat.getActionMasked(event)
        if (action != MotionEvent.ACTION_MOVE) eventAddedOffset.recycle()
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0
        }
        // Y is read before the offset shift below, so deltas use the raw position.
        val eventY = event.y.toInt()
        event.offsetLocation(0f, mNestedYOffset.toFloat())
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                mLastMotionY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // A positive delta means the finger moved up. E.g. last 500, now 460 gives 40, and
                // if the parent consumes 15, 25 is left.
                var deltaY = mLastMotionY - eventY
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // 滑动前询问父控件，父控件处理了一定的偏移，要手动减去，避免画面跟手不一致
                    deltaY -= mScrollConsumed[1]
                    eventAddedOffset.offsetLocation(0f, mScrollOffset[1].toFloat())
                    mNestedYOffset += mScrollOffset[1]
                }
                mLastMotionY = eventY - mScrollOffset[1]
                val oldY = scrollY
                // Scrolling cannot go above 0. E.g. scrollY 10 with delta -30 gives newScrollY 0
                // and consumed -10, and -20 is offered to the parent as unconsumed.
                val newScrollY = max(0, oldY + deltaY)
                val consumedY = newScrollY - oldY
                if (dispatchNestedScroll(
                        0,
                        consumedY,
                        0,
                        deltaY - consumedY,
                        mScrollOffset
                    )
                ) {
                    // 自身滑动完，剩下的偏移让父控件处理，没有处理的，自己来
                    mLastMotionY -= mScrollOffset[1]
                    eventAddedOffset.offsetLocation(0f, mScrollOffset[1].toFloat())
                    mNestedYOffset += mScrollOffset[1]
                }

                // The WebView does its own scrolling from the copy shifted by the parent's
                // movement, and the copy is recycled after.
                val result: Boolean = super.onTouchEvent(eventAddedOffset)
                eventAddedOffset.recycle()
                result
            }

            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // A second finger also ends the nested scroll before the event goes to WebView.
                stopNestedScroll()
                super.onTouchEvent(event)
            }

            else -> false
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mChildHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mChildHelper.isNestedScrollingEnabled()
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return mChildHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        mChildHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return mChildHelper.hasNestedScrollingParent()
    }

    /**
     * The dispatch methods return the helper's result on whether a parent took part;
     * offsetInWindow then holds how far the view shifted.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return mChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    companion object {
        const val TAG = "NestedScrollWebView"
    }
}
