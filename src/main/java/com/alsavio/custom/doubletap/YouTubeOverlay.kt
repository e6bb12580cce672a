package com.alsavio.custom.doubletap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import com.alsavio.custom.R
import com.alsavio.custom.databinding.YtOverlayBinding

/**
 * Double-tap seek overlay of a player view: a double tap on the left part seeks back, on the
 * right part forward, by seekSeconds, and shows the tapped side until the taps end.
 */
class YouTubeOverlay(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    PlayerDoubleTapListener {

    private val binding = YtOverlayBinding.inflate(LayoutInflater.from(context), this, true)
    private val playerViewRef: Int
    private val seekSeconds: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.YouTubeOverlay)
        playerViewRef = a.getResourceId(R.styleable.YouTubeOverlay_yt_playerView, View.NO_ID)
        seekSeconds = a.getInt(R.styleable.YouTubeOverlay_yt_seekSeconds, 10)
        binding.circleClipTapView.apply {
            circleColor = a.getColor(R.styleable.YouTubeOverlay_yt_tapCircleColor, circleColor)
            circleBackgroundColor = a.getColor(R.styleable.YouTubeOverlay_yt_backgroundCircleColor, circleBackgroundColor)
            arcSize = a.getDimension(R.styleable.YouTubeOverlay_yt_arcSize, arcSize)
        }
        a.recycle()
    }

    /** The player view named by yt_playerView, else the player view holding this overlay. */
    private val playerView: PlayerView?
        get() = (if (playerViewRef == View.NO_ID) parent else (parent as? View)?.findViewById(playerViewRef)) as? PlayerView

    override fun onDoubleTapProgressUp(posX: Float, posY: Float) {
        val player = playerView?.player ?: return
        val forward = when {
            posX < width * 0.35f -> false
            posX > width * 0.65f -> true
            else -> return
        }
        val step = seekSeconds * 1000L
        val position = if (forward) player.currentPosition + step else player.currentPosition - step
        player.seekTo(if (player.duration > 0) position.coerceIn(0L, player.duration) else position.coerceAtLeast(0L))
        visibility = View.VISIBLE
        binding.circleClipTapView.updatePosition(posX, posY)
    }

    override fun onDoubleTapFinished() {
        visibility = View.INVISIBLE
    }
}
