/*
 * Binds livestream_control_view, a ConstraintLayout holding a barrier, six image buttons, two text
 * views, an image and a further text view. inflate creates the tree and passes the root to bind.
 * bind requires all eleven children, checking them in a fixed order, and fails with a
 * NullPointerException on the first one absent. All views are exposed as public final fields for
 * callers to configure.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class LivestreamControlViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Typed as AppCompatImageButton, like the other button fields, so the view with this id must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton exoDialogSettings;

  @NonNull
  public final AppCompatImageButton exoFullScreen;

  /**
   * AppCompatTextView is required here as well; a plain TextView in the layout would fail the
   * assignment in bind.
   */
  @NonNull
  public final AppCompatTextView exoLiveOffset;

  @NonNull
  public final AppCompatImageButton exoPauseStream;

  @NonNull
  public final AppCompatImageButton exoPlayStream;

  /**
   * Unlike the other fields, this one is found with an id from androidx.media3.ui.R.
   */
  @NonNull
  public final AppCompatTextView exoPosition;

  @NonNull
  public final AppCompatImageButton exoVolumeOff;

  @NonNull
  public final AppCompatImageButton exoVolumeUp;

  @NonNull
  public final ImageView liveIndicatorDot;

  @NonNull
  public final TextView liveLabel;

  /**
   * Private, so instances exist only after bind has found all eleven children.
   */
  private LivestreamControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatImageButton exoDialogSettings,
      @NonNull AppCompatImageButton exoFullScreen, @NonNull AppCompatTextView exoLiveOffset,
      @NonNull AppCompatImageButton exoPauseStream, @NonNull AppCompatImageButton exoPlayStream,
      @NonNull AppCompatTextView exoPosition, @NonNull AppCompatImageButton exoVolumeOff,
      @NonNull AppCompatImageButton exoVolumeUp, @NonNull ImageView liveIndicatorDot,
      @NonNull TextView liveLabel) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.exoDialogSettings = exoDialogSettings;
    this.exoFullScreen = exoFullScreen;
    this.exoLiveOffset = exoLiveOffset;
    this.exoPauseStream = exoPauseStream;
    this.exoPlayStream = exoPlayStream;
    this.exoPosition = exoPosition;
    this.exoVolumeOff = exoVolumeOff;
    this.exoVolumeUp = exoVolumeUp;
    this.liveIndicatorDot = liveIndicatorDot;
    this.liveLabel = liveLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivestreamControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivestreamControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done with addView so root stays the
    // inflated ConstraintLayout, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.livestream_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivestreamControlViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step records its id before searching. If exo_full_screen and live_label are both
    // absent, the error names exo_full_screen, because it is checked earlier.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.exo_dialog_settings;
      AppCompatImageButton exoDialogSettings = ViewBindings.findChildViewById(rootView, id);
      if (exoDialogSettings == null) {
        break missingId;
      }

      id = R.id.exo_full_screen;
      AppCompatImageButton exoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (exoFullScreen == null) {
        break missingId;
      }

      id = R.id.exo_live_offset;
      AppCompatTextView exoLiveOffset = ViewBindings.findChildViewById(rootView, id);
      if (exoLiveOffset == null) {
        break missingId;
      }

      id = R.id.exo_pause_stream;
      AppCompatImageButton exoPauseStream = ViewBindings.findChildViewById(rootView, id);
      if (exoPauseStream == null) {
        break missingId;
      }

      id = R.id.exo_play_stream;
      AppCompatImageButton exoPlayStream = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayStream == null) {
        break missingId;
      }

      // This id comes from the media3 UI library's R class rather than com.lorlevex.R. It is also
      // the id the error path reports if this view is absent.
      id = androidx.media3.ui.R.id.exo_position;
      AppCompatTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_volume_off;
      AppCompatImageButton exoVolumeOff = ViewBindings.findChildViewById(rootView, id);
      if (exoVolumeOff == null) {
        break missingId;
      }

      id = R.id.exo_volume_up;
      AppCompatImageButton exoVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (exoVolumeUp == null) {
        break missingId;
      }

      id = R.id.live_indicator_dot;
      ImageView liveIndicatorDot = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicatorDot == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found; any other root type
      // throws ClassCastException.
      return new LivestreamControlViewBinding((ConstraintLayout) rootView, barrier,
          exoDialogSettings, exoFullScreen, exoLiveOffset, exoPauseStream, exoPlayStream,
          exoPosition, exoVolumeOff, exoVolumeUp, liveIndicatorDot, liveLabel);
    }
    // getResourceName gives the full resource name for the id held at the break, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
