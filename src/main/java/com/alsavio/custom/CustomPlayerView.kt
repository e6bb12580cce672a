package com.alsavio.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton
import com.alsavio.custom.doubletap.PlayerDoubleTapListener
import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * Player view of exo_player_view: a single tap toggles the controls, a double tap goes to the
 * double-tap overlay (dtpv_controller, by default ytOverlay). isCastEnabled shows the cast button,
 * isFullscreen shows the exit-fullscreen button instead of the enter one.
 */
@OptIn(UnstableApi::class)
class CustomPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerView(context, attrs) {

    private val doubleTapListener: PlayerDoubleTapListener?
    private val isDoubleTapEnabled: Boolean
    private val handler = Handler(Looper.getMainLooper())
    private val doubleTapFinished = Runnable { doubleTapListener?.onDoubleTapFinished() }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTapListener?.onDoubleTapStarted(e.x, e.y)
            doubleTapListener?.onDoubleTapProgressUp(e.x, e.y)
            handler.removeCallbacks(doubleTapFinished)
            handler.postDelayed(doubleTapFinished, DOUBLE_TAP_DELAY)
            return true
        }
    })

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomPlayerView)
        doubleTapListener = findViewById<View>(
            a.getResourceId(R.styleable.CustomPlayerView_dtpv_controller, R.id.ytOverlay)
        ) as? PlayerDoubleTapListener
        isDoubleTapEnabled = a.getBoolean(R.styleable.CustomPlayerView_isDoubleTapEnabled, true)
        val isFullscreen = a.getBoolean(R.styleable.CustomPlayerView_isFullscreen, false)
        findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)?.visibility = if (isFullscreen) GONE else VISIBLE
        findViewById<View>(androidx.media3.ui.R.id.exo_minimal_fullscreen)?.visibility = if (isFullscreen) VISIBLE else GONE
        findViewById<MediaRouteButton>(R.id.castButton)?.let { castButton ->
            if (a.getBoolean(R.styleable.CustomPlayerView_isCastEnabled, true)) {
                CastButtonFactory.setUpMediaRouteButton(context.applicationContext, castButton)
            } else {
                castButton.visibility = GONE
            }
        }
        a.recycle()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean =
        if (isDoubleTapEnabled && doubleTapListener != null && player != null) gestureDetector.onTouchEvent(event)
        else super.onTouchEvent(event)

    private companion object {
        const val DOUBLE_TAP_DELAY = 650L
    }
}
