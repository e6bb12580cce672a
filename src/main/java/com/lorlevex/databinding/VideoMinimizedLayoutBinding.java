/*
 * Holds the views of the video_minimized_layout: a ConstraintLayout root with close and play/pause
 * image buttons, publisher and title text, and a CustomPlayerView. The inflate overloads funnel
 * into bind, which checks the five children in a fixed order and stops at the first absent one.
 * Callers get either a holder with every field set or an exception naming that ID.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.CustomPlayerView;
import com.lorlevex.R;

public final class VideoMinimizedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView minimizedCloseButton;

  @NonNull
  public final ImageView minimizedPlayPauseButton;

  @NonNull
  public final TextView minimizedPublisher;

  @NonNull
  public final TextView minimizedTitle;

  @NonNull
  public final CustomPlayerView minimizedVideoView;

  private VideoMinimizedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView minimizedCloseButton, @NonNull ImageView minimizedPlayPauseButton,
      @NonNull TextView minimizedPublisher, @NonNull TextView minimizedTitle,
      @NonNull CustomPlayerView minimizedVideoView) {
    this.rootView = rootView;
    this.minimizedCloseButton = minimizedCloseButton;
    this.minimizedPlayPauseButton = minimizedPlayPauseButton;
    this.minimizedPublisher = minimizedPublisher;
    this.minimizedTitle = minimizedTitle;
    this.minimizedVideoView = minimizedVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMinimizedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMinimizedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and parent only supplies layout params. Attaching is
    // done separately, so a null parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.video_minimized_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMinimizedLayoutBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.minimizedCloseButton;
      // The result is cast to ImageView at this assignment, so a view with this ID of another type
      // throws ClassCastException instead of the missing-view error.
      ImageView minimizedCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (minimizedCloseButton == null) {
        break missingId;
      }

      id = R.id.minimizedPlayPauseButton;
      ImageView minimizedPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (minimizedPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.minimizedPublisher;
      TextView minimizedPublisher = ViewBindings.findChildViewById(rootView, id);
      if (minimizedPublisher == null) {
        break missingId;
      }

      id = R.id.minimizedTitle;
      TextView minimizedTitle = ViewBindings.findChildViewById(rootView, id);
      if (minimizedTitle == null) {
        break missingId;
      }

      id = R.id.minimizedVideoView;
      // CustomPlayerView is looked up last, so an absent player is reported only after all four
      // controls were found.
      CustomPlayerView minimizedVideoView = ViewBindings.findChildViewById(rootView, id);
      if (minimizedVideoView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new VideoMinimizedLayoutBinding((ConstraintLayout) rootView, minimizedCloseButton,
          minimizedPlayPauseButton, minimizedPublisher, minimizedTitle, minimizedVideoView);
    }
    // For example, with the close button missing, id is still R.id.minimizedCloseButton and the
    // message names it, though later views may be missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
