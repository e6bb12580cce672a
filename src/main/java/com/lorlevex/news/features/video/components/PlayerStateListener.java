package com.lorlevex.news.features.video.components;

/**
 * Receives playback state changes, and the position and duration to keep so playback can resume
 * later.
 */
public interface PlayerStateListener {

  /**
   * Event handler for player state change such as pause/playing.
   * @param playWhenReady is playing
   * @param playbackState playback state
   */
  void onPlayerStateChanged(boolean playWhenReady, int playbackState);

  /**
   * Save video position for resume.
   * @param position current position
   * @param duration of entire movie
   */
  void onSaveVideoPosition(long position, long duration);
}
