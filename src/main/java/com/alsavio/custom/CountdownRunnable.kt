/*
 * Shows the player's remaining time in the view's countdown text on each tick, formatted with the
 * view's shared builder and formatter; it hides the text otherwise.
 */
package com.alsavio.custom

import android.view.View
import androidx.media3.common.C
import androidx.media3.common.util.Util

internal class CountdownRunnable(private val playerView: SimplePlayerView) : Runnable {

    override fun run() {
        val duration = playerView.player?.duration ?: C.TIME_UNSET
        val position = playerView.player?.currentPosition ?: 0L
        // Hidden when duration is unknown or playback sits at or past the end, e.g. 60000 minus
        // 60000 gives 0.
        if (duration != C.TIME_UNSET && duration - position > 0) {
            playerView.countdownTime?.visibility = View.VISIBLE
            playerView.countdownTime?.text = Util.getStringForTime(
                playerView.formatBuilder,
                playerView.formatter,
                duration - position
            )
        } else {
            playerView.countdownTime?.visibility = View.GONE
        }
    }
}
