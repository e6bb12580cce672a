/*
 * Binds the views of the exo_player_control_view layout into one object of typed, non-null
 * references, so callers reach the play and pause control, time labels, seek bar, live markers,
 * and cast, minimize and volume buttons without repeated id lookups. Either inflate overload
 * builds the layout and hands its root to bind. bind resolves all fifteen children before the
 * private constructor stores them. bind can also be called alone on a view that already holds this
 * layout, and no binding is produced unless every child is found.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.media3.ui.DefaultTimeBar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.R;

public final class ExoPlayerControlViewBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed only through getRoot; its ConstraintLayout type is
   * enforced by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MediaRouteButton castButton;

  @NonNull
  public final AppCompatImageButton exoDialogSettings;

  @NonNull
  public final AppCompatTextView exoDuration;

  @NonNull
  public final AppCompatImageButton exoFullscreen;

  @NonNull
  public final AppCompatImageButton exoMinimalFullscreen;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final AppCompatTextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final AppCompatTextView exoSplit;

  @NonNull
  public final AppCompatImageView liveIndicatorDot;

  @NonNull
  public final AppCompatTextView liveLabel;

  @NonNull
  public final AppCompatImageButton minimizeButton;

  @NonNull
  public final AppCompatImageButton volumeOffButton;

  @NonNull
  public final Placeholder volumePlaceHolder;

  @NonNull
  public final AppCompatImageButton volumeUpButton;

  private ExoPlayerControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediaRouteButton castButton, @NonNull AppCompatImageButton exoDialogSettings,
      @NonNull AppCompatTextView exoDuration, @NonNull AppCompatImageButton exoFullscreen,
      @NonNull AppCompatImageButton exoMinimalFullscreen, @NonNull ImageButton exoPlayPause,
      @NonNull AppCompatTextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull AppCompatTextView exoSplit, @NonNull AppCompatImageView liveIndicatorDot,
      @NonNull AppCompatTextView liveLabel, @NonNull AppCompatImageButton minimizeButton,
      @NonNull AppCompatImageButton volumeOffButton, @NonNull Placeholder volumePlaceHolder,
      @NonNull AppCompatImageButton volumeUpButton) {
    this.rootView = rootView;
    this.castButton = castButton;
    this.exoDialogSettings = exoDialogSettings;
    this.exoDuration = exoDuration;
    this.exoFullscreen = exoFullscreen;
    this.exoMinimalFullscreen = exoMinimalFullscreen;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoSplit = exoSplit;
    this.liveIndicatorDot = liveIndicatorDot;
    this.liveLabel = liveLabel;
    this.minimizeButton = minimizeButton;
    this.volumeOffButton = volumeOffButton;
    this.volumePlaceHolder = volumePlaceHolder;
    this.volumeUpButton = volumeUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no layout params from a container and the
   * caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, even when attaching, so it returns the
   * layout root rather than parent; parent still supplies layout params, and addView then attaches
   * explicitly. attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exo_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding when every lookup succeeds; rootView must be a ConstraintLayout, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block is left either by the return at its end or by a break, so the code after
    // it runs only on a failed lookup, with id still holding the id that was not found.
    missingId: {
      id = R.id.castButton;
      MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.exo_dialog_settings;
      AppCompatImageButton exoDialogSettings = ViewBindings.findChildViewById(rootView, id);
      if (exoDialogSettings == null) {
        break missingId;
      }

      // These ids come from the androidx.media3.ui resource class, not the app's, so the layout's
      // children must carry that library's ids to be found.
      id = androidx.media3.ui.R.id.exo_duration;
      AppCompatTextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_fullscreen;
      AppCompatImageButton exoFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreen == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_minimal_fullscreen;
      AppCompatImageButton exoMinimalFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (exoMinimalFullscreen == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_play_pause;
      // A child with this id whose class is not an ImageButton fails with ClassCastException
      // rather than being reported as missing.
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_position;
      AppCompatTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_split;
      AppCompatTextView exoSplit = ViewBindings.findChildViewById(rootView, id);
      if (exoSplit == null) {
        break missingId;
      }

      id = R.id.live_indicator_dot;
      AppCompatImageView liveIndicatorDot = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicatorDot == null) {
        break missingId;
      }

      id = R.id.live_label;
      AppCompatTextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.minimizeButton;
      AppCompatImageButton minimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (minimizeButton == null) {
        break missingId;
      }

      id = R.id.volumeOffButton;
      AppCompatImageButton volumeOffButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeOffButton == null) {
        break missingId;
      }

      id = R.id.volume_place_holder;
      Placeholder volumePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (volumePlaceHolder == null) {
        break missingId;
      }

      id = R.id.volumeUpButton;
      AppCompatImageButton volumeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeUpButton == null) {
        break missingId;
      }

      return new ExoPlayerControlViewBinding((ConstraintLayout) rootView, castButton,
          exoDialogSettings, exoDuration, exoFullscreen, exoMinimalFullscreen, exoPlayPause,
          exoPosition, exoProgress, exoSplit, liveIndicatorDot, liveLabel, minimizeButton,
          volumeOffButton, volumePlaceHolder, volumeUpButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name; if live_label and
    // volumeUpButton were both absent, only live_label would be reported, since lookups stop at
    // the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
