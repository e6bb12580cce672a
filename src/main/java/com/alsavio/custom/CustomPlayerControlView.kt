/*
 * Extends the media3 control view with mute and unmute buttons, and with settings, fullscreen and
 * minimize buttons whose clicks are forwarded to an ActionListener. It also adds a live-stream
 * display. setPlayer moves this view's listener from the old player to the new one. Player
 * callbacks and the controller becoming visible then drive updateUI, which switches between the
 * normal position and duration layout and a live layout with a coloured dot. A single
 * Timeline.Window field serves as scratch space for every window lookup.
 */
package com.alsavio.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView

import com.alsavio.custom.settings.VideoSettingFragment

@OptIn(UnstableApi::class)
class CustomPlayerControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerControlView(context, attrs), Player.Listener, PlayerView.ControllerVisibilityListener {

    /**
     * Implemented by the host; each method is called from a button click, and a null
     * actionListener makes those buttons do nothing.
     */
    interface ActionListener {
        fun showVideoSetting(settingFragment: VideoSettingFragment)
        fun showCastExpandedControl()
        fun enterFullscreenVideo()
        fun exitFullscreenVideo()
        fun minimizeVideo()

    }

    var actionListener: ActionListener? = null
    /**
     * Views are looked up once at construction; each one may be null if the layout lacks that id,
     * hence the safe calls below.
     */
    private val exoPosition = findViewById<AppCompatTextView>(androidx.media3.ui.R.id.exo_position)
    private val exoSplit = findViewById<AppCompatTextView>(R.id.exo_split)
    private val exoDuration = findViewById<AppCompatTextView>(androidx.media3.ui.R.id.exo_duration)
    private val liveDot = findViewById<AppCompatImageView>(R.id.live_indicator_dot)
    private val liveLabel = findViewById<AppCompatTextView>(R.id.live_label)
    private val exoProgress = findViewById<DefaultTimeBar>(androidx.media3.ui.R.id.exo_progress)
    private val volumeUpButton = findViewById<AppCompatImageButton>(R.id.volumeUpButton)
    private val volumeOffButton = findViewById<AppCompatImageButton>(R.id.volumeOffButton)


    init {

        val settingBtn = findViewById<AppCompatImageButton>(R.id.exo_dialog_settings)
        val exoFullscreenBtn = findViewById<AppCompatImageButton>(androidx.media3.ui.R.id.exo_fullscreen)
        val exoMinimalFullscreenBtn = findViewById<AppCompatImageButton>(androidx.media3.ui.R.id.exo_minimal_fullscreen)
        val minimizeButton = findViewById<AppCompatImageButton>(R.id.minimizeButton)

        volumeUpButton?.setOnClickListener {
            player?.let {
                // Muting sets the volume to exactly 0f, which updateUI later matches to show
                // volumeOffButton.
                it.volume = 0f
            }
            volumeUpButton.visibility = GONE
            volumeOffButton?.visibility = VISIBLE
        }

        volumeOffButton?.setOnClickListener {
            player?.let {
                // Unmuting restores exactly 1f; any other volume set elsewhere hides both buttons
                // when updateUI runs.
                it.volume = 1f
            }
            volumeOffButton.visibility = GONE
            volumeUpButton?.visibility = VISIBLE
        }


        settingBtn?.setOnClickListener {
            player?.let {
                // No settings screen opens while no player is attached.
                actionListener?.showVideoSetting(VideoSettingFragment())
            }
        }

        exoFullscreenBtn?.setOnClickListener {
            actionListener?.enterFullscreenVideo()
        }

        exoMinimalFullscreenBtn?.setOnClickListener {
            actionListener?.exitFullscreenVideo()
        }

        minimizeButton?.setOnClickListener {
             actionListener?.minimizeVideo()
        }

        // Handle tapping on the "LIVE" text for returning to the live window.
        liveLabel?.setOnClickListener {
            player?.let{
                 // Jumps to the default position, which for a live stream is the live edge.
                 it.seekToDefaultPosition()
            }
        }

        // Enable multi-window time bar.
        setShowMultiWindowTimeBar(true)
    }

    /**
     * A scratch window reused by the getWindow calls below, so no new Window is allocated for each
     * lookup.
     */
    private val window = Timeline.Window()

    override fun setPlayer(player: Player?) {
        // Detaches from the old player first so that it no longer calls back into this view.
        getPlayer()?.removeListener(this)
        super.setPlayer(player)
        // Removing before adding keeps this listener registered only once, even if the same player
        // is set again.
        player?.removeListener(this)
        player?.addListener(this)
    }


    private fun updateUI(player: Player?) {
        // update the Volume UI
        player?.let {
            volumeUpButton?.visibility = if (player.volume == 1f) VISIBLE else GONE
            volumeOffButton?.visibility = if (player.volume == 0f) VISIBLE else GONE
            if (player.isCurrentMediaItemLive) {
                exoDuration?.visibility = GONE
                exoSplit?.visibility = GONE

                // update the liveUI
                // The time bar is shown only for a seekable live window longer than two minutes.
                player.currentTimeline.getWindow(player.currentMediaItemIndex, window)
                // Example: a live window of 180000 ms, with known durations in all windows, shows
                // the bar; a window of 90000 ms hides it.
                val showTimeBar: Boolean =
                    player.currentTimeline.canShowMultiWindowTimeBar(Timeline.Window())
                            && window.durationMs > 120000L
                // With a time bar, the position counts as live within 15 seconds of the default position.
                val isLive = if (showTimeBar) {
                    // Example: with defaultPositionMs 300000, a position of 290000 gives 305000
                    // and counts as live; a position of 280000 gives 295000 and does not.
                    player.currentPosition + 15000 >= window.defaultPositionMs
                } else {
                    player.currentPosition >= 0L
                }

                // show or hide the timeline bar and the position view
                (if (showTimeBar) VISIBLE else GONE).let { visibility ->
                    exoProgress?.visibility = visibility
                    exoPosition?.visibility = visibility
                }

                // set the color of the liveTag
                val color = if (isLive) Color.RED else Color.WHITE
                liveDot?.setColorFilter(color)
                liveDot?.visibility = VISIBLE
                liveLabel?.visibility = VISIBLE
            } else {
                exoProgress?.visibility = VISIBLE
                exoDuration?.visibility = VISIBLE
                exoSplit?.visibility = VISIBLE
                exoPosition?.visibility = VISIBLE

                liveDot?.visibility = GONE
                liveLabel?.visibility = GONE
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Other error codes are ignored here.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Re-initialize player at the live edge.
            getPlayer()?.seekToDefaultPosition()
            getPlayer()?.prepare()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only the ready state refreshes the UI, so the layout matches the current item once it
        // can play.
        if (playbackState == Player.STATE_READY) {
            updateUI(getPlayer())
        }
    }


    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        getPlayer()?.let {
            if (playWhenReady && it.isCurrentMediaItemLive) {
                // When playing live without a seekable window, jump to the live edge.
                val timeline: Timeline = it.currentTimeline
                val player: Player = it
                val playerPosition: Timeline.Window = timeline.getWindow(player.currentMediaItemIndex, window)
                // Live streams with a showable multi-window time bar keep the user's position;
                // otherwise playback resumes at the live edge.
                if (!timeline.canShowMultiWindowTimeBar(playerPosition)) {
                    it.seekToDefaultPosition()
                }
            }
        }
    }

    /**
     * Returns false when there are more than 100 windows or when any window's duration is unset;
     * it overwrites the passed window while scanning.
     */
    private fun Timeline.canShowMultiWindowTimeBar(window: Timeline.Window): Boolean {
        if (windowCount > 100) {
            return false
        }
        for (i in 0 until windowCount) {
            if (getWindow(i, window).durationUs == C.TIME_UNSET) {
                return false
            }
        }
        return true
    }

    /**
     * Update the UI when the controller is visible.
     */
    override fun onVisibilityChanged(visibility: Int) {
        // The UI is refreshed only when the controller becomes visible, not when it hides.
        if (visibility == View.VISIBLE) {
            updateUI(getPlayer())
        }
    }

}
