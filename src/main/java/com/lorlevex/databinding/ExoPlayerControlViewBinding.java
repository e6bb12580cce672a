/*
 * Binds the exo_player_control_view layout, a ConstraintLayout with fifteen required children:
 * play/pause, a time bar, position, split and duration texts, two fullscreen buttons, cast,
 * settings and minimize buttons, volume controls and a live label with its dot. inflate hands the
 * root to bind. bind looks up each child in a fixed order and builds the binding only when all
 * fifteen are present; otherwise it throws naming the first id not found. Six ids come from the
 * media3 UI library's R class and the other nine from the app's R.
 */
package com.lorlevex.databinding;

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

import com.lorlevex.R;

public final class ExoPlayerControlViewBinding implements ViewBinding {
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

  /**
   * A ConstraintLayout Placeholder shows another view of the same ConstraintLayout in its place.
   * Here it is only held, not configured.
   */
  @NonNull
  public final Placeholder volumePlaceHolder;

  @NonNull
  public final AppCompatImageButton volumeUpButton;

  /**
   * Private so that only bind, after every lookup has succeeded, can build an instance. All
   * sixteen arguments are non-null at that point.
   */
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

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so the returned view is the ConstraintLayout root. If attachToParent
    // is true, the next step adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.exo_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block. Since id is overwritten before each lookup, it
    // then holds exactly the id that failed.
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

      // From here through exo_progress the ids come from the media3 UI library's R class, not the
      // app's. exo_split after them is the app's own id again.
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
      // Declared as ImageButton rather than AppCompatImageButton like the other buttons, so any
      // ImageButton with this id satisfies the lookup.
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
      // The generic lookup result is cast to DefaultTimeBar on assignment. A view with this id of
      // another type therefore raises ClassCastException rather than the missing-view error, and
      // the same holds for every lookup here.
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

      // Arguments must follow the constructor's order. Swapping two of the same type, such as the
      // AppCompatImageButtons, would compile but bind the wrong views.
      return new ExoPlayerControlViewBinding((ConstraintLayout) rootView, castButton,
          exoDialogSettings, exoDuration, exoFullscreen, exoMinimalFullscreen, exoPlayPause,
          exoPosition, exoProgress, exoSplit, liveIndicatorDot, liveLabel, minimizeButton,
          volumeOffButton, volumePlaceHolder, volumeUpButton);
    }
    // If castButton and exo_dialog_settings are found but exo_duration is not, id holds the media3
    // exo_duration id and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
