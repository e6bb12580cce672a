/*
 * Holds typed references to the views of the simple_player_view layout, so callers can reach them
 * without their own id lookups. inflate adds the layout's views straight into a required parent
 * and then hands that parent to bind, so the binding's root is the parent itself. bind resolves
 * thirteen views in a fixed order, eight by the media3 UI library's exo_ ids and five by this
 * app's ids. It builds the binding only when all thirteen are found; the first absent view aborts
 * with an exception naming its resource.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.R;

public final class SimplePlayerViewBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind; when the binding comes from inflate, this is the caller's
   * parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final FrameLayout exoAdOverlay;

  @NonNull
  public final ImageView exoArtwork;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  @NonNull
  public final TextView exoErrorMessage;

  @NonNull
  public final FrameLayout exoOverlay;

  @NonNull
  public final View exoShutter;

  @NonNull
  public final SubtitleView exoSubtitles;

  @NonNull
  public final AppCompatImageButton subtitleOffButton;

  @NonNull
  public final AppCompatImageButton subtitleOnButton;

  @NonNull
  public final AppCompatImageButton volumeOffButton;

  @NonNull
  public final AppCompatImageButton volumeUpButton;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private SimplePlayerViewBinding(@NonNull View rootView, @NonNull TextView countdownTime,
      @NonNull FrameLayout exoAdOverlay, @NonNull ImageView exoArtwork,
      @NonNull ProgressBar exoBuffering, @NonNull AspectRatioFrameLayout exoContentFrame,
      @NonNull TextView exoErrorMessage, @NonNull FrameLayout exoOverlay, @NonNull View exoShutter,
      @NonNull SubtitleView exoSubtitles, @NonNull AppCompatImageButton subtitleOffButton,
      @NonNull AppCompatImageButton subtitleOnButton, @NonNull AppCompatImageButton volumeOffButton,
      @NonNull AppCompatImageButton volumeUpButton) {
    this.rootView = rootView;
    this.countdownTime = countdownTime;
    this.exoAdOverlay = exoAdOverlay;
    this.exoArtwork = exoArtwork;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoErrorMessage = exoErrorMessage;
    this.exoOverlay = exoOverlay;
    this.exoShutter = exoShutter;
    this.exoSubtitles = exoSubtitles;
    this.subtitleOffButton = subtitleOffButton;
    this.subtitleOnButton = subtitleOnButton;
    this.volumeOffButton = volumeOffButton;
    this.volumeUpButton = volumeUpButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the exact view bind searched, so for a binding made by inflate this is the parent
    // that received the layout's views.
    return rootView;
  }

  @NonNull
  public static SimplePlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout goes directly into parent and parent then becomes the binding root, so this
    // method has no parentless form; a null parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so they
    // are already in the hierarchy when bind searches it.
    inflater.inflate(R.layout.simple_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SimplePlayerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks out with id still holding the view that was missing,
    // which skips the constructor and reaches the exception code below.
    missingId: {
      id = R.id.countdownTime;
      // If the view under this id is of another class than the variable's type, the assignment
      // throws ClassCastException instead of the missing-view message.
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      // The exo_ ids come from the media3 UI library's resources, not from this app's R, so the
      // layout must declare these eight views under exactly those ids.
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

      // From here on the ids are this app's own again, for the four subtitle and volume buttons.
      id = R.id.subtitleOffButton;
      AppCompatImageButton subtitleOffButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitleOffButton == null) {
        break missingId;
      }

      id = R.id.subtitleOnButton;
      AppCompatImageButton subtitleOnButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitleOnButton == null) {
        break missingId;
      }

      id = R.id.volumeOffButton;
      AppCompatImageButton volumeOffButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeOffButton == null) {
        break missingId;
      }

      id = R.id.volumeUpButton;
      AppCompatImageButton volumeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeUpButton == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new SimplePlayerViewBinding(rootView, countdownTime, exoAdOverlay, exoArtwork,
          exoBuffering, exoContentFrame, exoErrorMessage, exoOverlay, exoShutter, exoSubtitles,
          subtitleOffButton, subtitleOnButton, volumeOffButton, volumeUpButton);
    }
    // Turns the numeric id into its full package:type/name resource string, so a missing volume-up
    // button is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
