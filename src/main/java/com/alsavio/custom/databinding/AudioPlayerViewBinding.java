/*
 * Inflates the audio player view layout straight into a caller-supplied parent, which then serves
 * as the binding's root, and exposes the buffering spinner, content frame, custom control view and
 * error text. bind requires all four views and throws on the first one it cannot find.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.CustomPlayerControlView;
import com.alsavio.custom.R;

public final class AudioPlayerViewBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever parent the caller passed in, not a type
   * fixed by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  @NonNull
  public final CustomPlayerControlView exoController;

  @NonNull
  public final TextView exoErrorMessage;

  private AudioPlayerViewBinding(@NonNull View rootView, @NonNull ProgressBar exoBuffering,
      @NonNull AspectRatioFrameLayout exoContentFrame,
      @NonNull CustomPlayerControlView exoController, @NonNull TextView exoErrorMessage) {
    this.rootView = rootView;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoController = exoController;
    this.exoErrorMessage = exoErrorMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added into it; null fails here with a
    // message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the layout's views to parent, which is
    // why bind searches parent rather than a separate root.
    inflater.inflate(R.layout.audio_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AudioPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; the checks run
    // buffering, content frame, controller, then error message.
    missingId: {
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
      // findChildViewById is generic, so a view with this ID but another type fails with
      // ClassCastException at this assignment instead of being reported as missing.
      CustomPlayerControlView exoController = ViewBindings.findChildViewById(rootView, id);
      if (exoController == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_error_message;
      TextView exoErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (exoErrorMessage == null) {
        break missingId;
      }

      return new AudioPlayerViewBinding(rootView, exoBuffering, exoContentFrame, exoController,
          exoErrorMessage);
    }
    // Converts the last assigned ID to its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
