/*
 * Extends the media3 player view with mute and unmute buttons and a remaining-time countdown. A
 * non-daemon Timer fires every second from attach until detach and posts a CountdownRunnable to
 * the main thread, which reads this view's text field and formatter. The view listens to its
 * player's volume to keep the button pair in step. setPlayer moves that listener from the old
 * player to the new one.
 */
package com.alsavio.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import java.util.Formatter
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

open class SimplePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PlayerView(context, attrs), Player.Listener {

    /**
     * Looked up as nullable so a layout without these ids still works; every use goes through a
     * safe call.
     */
    private val volumeUpButton = findViewById<AppCompatImageButton?>(R.id.volumeUpButton)
    private val volumeOffButton = findViewById<AppCompatImageButton?>(R.id.volumeOffButton)
    internal val countdownTime = findViewById<TextView?>(R.id.countdownTime)

    //reused on every tick to avoid new allocations
    internal val formatBuilder = StringBuilder()
    internal val formatter = Formatter(formatBuilder, Locale.getDefault())

    /**
     * Timer ticks arrive on a background thread, so UI updates are posted through this main-looper
     * handler.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private var fixedRateTimer: Timer? = null

    init {
        volumeUpButton?.setOnClickListener {
            player?.volume = 0f
            volumeUpButton.visibility = View.GONE
            volumeOffButton?.visibility = View.VISIBLE
        }
        volumeOffButton?.setOnClickListener {
            player?.volume = 1f
            volumeOffButton.visibility = View.GONE
            volumeUpButton?.visibility = View.VISIBLE
        }
    }

    private fun startCountdownTimer() {
        fixedRateTimer = Timer(false).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    //running on the timer thread, post to the main thread
                    uiHandler.post(CountdownRunnable(this@SimplePlayerView))
                }
            }, 0L, 1000L)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard stops a second timer starting if attach runs again before a detach.
        if (fixedRateTimer == null) startCountdownTimer()
    }

    override fun onDetachedFromWindow() {
        fixedRateTimer?.cancel()
        fixedRateTimer = null
        // Clears ticks already posted, so no countdown update runs after the view leaves the
        // window.
        uiHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun setPlayer(player: Player?) {
        // Detaches from the old player first so it no longer drives these buttons.
        this.player?.removeListener(this)
        super.setPlayer(player)
        player?.let {
            // A volume strictly between 0 and 1, such as 0.5, hides both buttons until the next
            // volume change.
            volumeUpButton?.visibility = if (player.volume == 1f) View.VISIBLE else View.GONE
            volumeOffButton?.visibility = if (player.volume == 0f) View.VISIBLE else View.GONE
            // Removing before adding keeps the listener from being registered twice when the same
            // player is set again.
            player.removeListener(this)
            player.addListener(this)
        }
    }

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
        // Only exactly 1 shows the up button; any other value, including 0.5, shows the muted
        // button.
        if (volume == 1f) {
            volumeUpButton?.visibility = View.VISIBLE
            volumeOffButton?.visibility = View.GONE
        } else {
            volumeUpButton?.visibility = View.GONE
            volumeOffButton?.visibility = View.VISIBLE
        }
    }
}
