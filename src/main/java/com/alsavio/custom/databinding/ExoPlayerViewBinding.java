/*
 * Inflates the exo_player_view layout straight into a caller-supplied container and binds eleven
 * of the container's descendants, used for video display, overlays and controls, into typed
 * references. The container itself becomes the root, which is why inflate has no overload without
 * a parent. inflate passes that same parent to bind, which resolves each child in turn before the
 * private constructor stores them.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.CustomPlayerControlView;
import com.alsavio.custom.R;
import com.alsavio.custom.doubletap.YouTubeOverlay;

public final class ExoPlayerViewBinding implements ViewBinding {
  /**
   * Holds the container passed to inflate or bind; it stays a plain View because bind applies no
   * cast to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView castOverlay;

  @NonNull
  public final FrameLayout exoAdOverlay;

  @NonNull
  public final ImageView exoArtwork;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  @NonNull
  public final CustomPlayerControlView exoController;

  @NonNull
  public final TextView exoErrorMessage;

  @NonNull
  public final FrameLayout exoOverlay;

  @NonNull
  public final View exoShutter;

  @NonNull
  public final SubtitleView exoSubtitles;

  @NonNull
  public final YouTubeOverlay ytOverlay;

  private ExoPlayerViewBinding(@NonNull View rootView, @NonNull TextView castOverlay,
      @NonNull FrameLayout exoAdOverlay, @NonNull ImageView exoArtwork,
      @NonNull ProgressBar exoBuffering, @NonNull AspectRatioFrameLayout exoContentFrame,
      @NonNull CustomPlayerControlView exoController, @NonNull TextView exoErrorMessage,
      @NonNull FrameLayout exoOverlay, @NonNull View exoShutter, @NonNull SubtitleView exoSubtitles,
      @NonNull YouTubeOverlay ytOverlay) {
    this.rootView = rootView;
    this.castOverlay = castOverlay;
    this.exoAdOverlay = exoAdOverlay;
    this.exoArtwork = exoArtwork;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoController = exoController;
    this.exoErrorMessage = exoErrorMessage;
    this.exoOverlay = exoOverlay;
    this.exoShutter = exoShutter;
    this.exoSubtitles = exoSubtitles;
    this.ytOverlay = ytOverlay;
  }

  /**
   * Returns the same container the caller supplied, not a separately inflated view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate call attaches the layout's content to parent, and bind then searches
   * parent itself. The explicit null check throws with the message "parent" before any inflation
   * happens.
   */
  @NonNull
  public static ExoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.exo_player_view, parent);
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any view hierarchy carrying all eleven ids yields a
   * binding.
   */
  @NonNull
  public static ExoPlayerViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.castOverlay;
      TextView castOverlay = ViewBindings.findChildViewById(rootView, id);
      if (castOverlay == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_ad_overlay;
      FrameLayout exoAdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoAdOverlay == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_artwork;
      ImageView exoArtwork = ViewBindings.findChildViewById(rootView, id);
      if (exoArtwork == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_buffering;
      ProgressBar exoBuffering = ViewBindings.findChildViewById(rootView, id);
      if (exoBuffering == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_content_frame;
      AspectRatioFrameLayout exoContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (exoContentFrame == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_controller;
      // The child under exo_controller must be an instance of the app's CustomPlayerControlView; a
      // view of another class under this id fails with ClassCastException instead of the
      // missing-view error.
      CustomPlayerControlView exoController = ViewBindings.findChildViewById(rootView, id);
      if (exoController == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_error_message;
      TextView exoErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (exoErrorMessage == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_overlay;
      FrameLayout exoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlay == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_shutter;
      View exoShutter = ViewBindings.findChildViewById(rootView, id);
      if (exoShutter == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_subtitles;
      SubtitleView exoSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitles == null) {
        break missingId;
      }

      id = R.id.ytOverlay;
      YouTubeOverlay ytOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ytOverlay == null) {
        break missingId;
      }

      return new ExoPlayerViewBinding(rootView, castOverlay, exoAdOverlay, exoArtwork, exoBuffering,
          exoContentFrame, exoController, exoErrorMessage, exoOverlay, exoShutter, exoSubtitles,
          ytOverlay);
    }
    // Names the failing id in the message; a layout lacking exo_subtitles reports that name even
    // if ytOverlay, checked later, is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
