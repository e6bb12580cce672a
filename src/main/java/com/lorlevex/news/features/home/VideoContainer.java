/*
 * Hooks a screen can implement to host inline video in a RecyclerView: visibility changes,
 * thumbnail taps, playback in a row and attaching a player view. Every method has a default, so
 * implementers override only what they need. The defaults do nothing, and the two queries report
 * false.
 */
package com.lorlevex.news.features.home;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.news.common.PostModel;

public interface VideoContainer {
  default boolean isContainerVisible() {
    return false;
  }

  default void onVideoContainerVisible() {
  }

  default void onVideoContainerInvisible() {
  }

  default boolean isLatestPlayingVideo(PostModel postModel, boolean isTrailer) {
    return false;
  }

  default void playVideoInRecyclerView(RecyclerView.ViewHolder viewHolder) {
  }

  default void onVideoThumbnailClick(RecyclerView.ViewHolder viewHolder) {
  }

  default void attachPlayerToPlayerView(PlayerView playerView) {
  }

  default void setUserVisible(boolean isVisible) {
  }
}
