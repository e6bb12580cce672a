/*
 * Binds the cast_player_control_view layout: a root ConstraintLayout with an ImageView thumbnail
 * plus six controls whose IDs come from the Media3 UI library's R class rather than the app's.
 * inflate produces the tree and passes it to bind, which checks the seven IDs in order and returns
 * a binding holding them all, or throws naming the first ID it did not find.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class CastPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView castThumbnail;

  @NonNull
  public final AppCompatTextView exoDuration;

  @NonNull
  public final AppCompatImageButton exoFfwd;

  @NonNull
  public final AppCompatImageButton exoPlayPause;

  @NonNull
  public final AppCompatTextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final AppCompatImageButton exoRew;

  /**
   * Takes the root and seven children in the order bind finds them; only bind calls it.
   */
  private CastPlayerControlViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView castThumbnail, @NonNull AppCompatTextView exoDuration,
      @NonNull AppCompatImageButton exoFfwd, @NonNull AppCompatImageButton exoPlayPause,
      @NonNull AppCompatTextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull AppCompatImageButton exoRew) {
    this.rootView = rootView;
    this.castThumbnail = castThumbnail;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cast_player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastPlayerControlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cast_thumbnail;
      ImageView castThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (castThumbnail == null) {
        break missingId;
      }

      // Referencing androidx.media3.ui.R ties these lookups to the ID names the Media3 UI library
      // declares, exo_duration through exo_rew.
      id = androidx.media3.ui.R.id.exo_duration;
      // The found view must be an AppCompatTextView or a subclass, or the assignment throws
      // ClassCastException before the null check.
      AppCompatTextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_ffwd;
      AppCompatImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_play_pause;
      AppCompatImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_position;
      AppCompatTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_progress;
      // DefaultTimeBar is the Media3 seek bar view; the view with exo_progress must be one, or the
      // assignment fails with ClassCastException.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_rew;
      AppCompatImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      // Every lookup returned non-null to get here, so the constructor's seven view arguments plus
      // the cast root are all present.
      return new CastPlayerControlViewBinding((ConstraintLayout) rootView, castThumbnail,
          exoDuration, exoFfwd, exoPlayPause, exoPosition, exoProgress, exoRew);
    }
    // id still holds the last value assigned before the break, which may be an app ID or a Media3
    // ID, and getResourceName resolves either into its qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
