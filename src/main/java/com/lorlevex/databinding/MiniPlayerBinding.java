/*
 * Gives typed access to the mini_player layout: a ConstraintLayout root with close and play/pause
 * buttons, a thumbnail, title and description texts, and a linear progress indicator. Callers
 * either inflate through one of the two inflate overloads or wrap an existing view with bind, and
 * both paths reach bind. bind looks up all six children by ID and stops with a
 * NullPointerException naming the first one missing. Fields are final and set once in the private
 * constructor, so a binding exists only when every view was found.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lorlevex.R;

public final class MiniPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView miniPlayerCloseButton;

  @NonNull
  public final TextView miniPlayerDescription;

  @NonNull
  public final ImageView miniPlayerPlayPauseButton;

  @NonNull
  public final LinearProgressIndicator miniPlayerProgressbar;

  @NonNull
  public final ImageView miniPlayerThumbnail;

  @NonNull
  public final TextView miniPlayerTitle;

  /**
   * Private so that the only way to build an instance is through bind, after each child has been
   * checked non-null.
   */
  private MiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView miniPlayerCloseButton, @NonNull TextView miniPlayerDescription,
      @NonNull ImageView miniPlayerPlayPauseButton,
      @NonNull LinearProgressIndicator miniPlayerProgressbar,
      @NonNull ImageView miniPlayerThumbnail, @NonNull TextView miniPlayerTitle) {
    this.rootView = rootView;
    this.miniPlayerCloseButton = miniPlayerCloseButton;
    this.miniPlayerDescription = miniPlayerDescription;
    this.miniPlayerPlayPauseButton = miniPlayerPlayPauseButton;
    this.miniPlayerProgressbar = miniPlayerProgressbar;
    this.miniPlayerThumbnail = miniPlayerThumbnail;
    this.miniPlayerTitle = miniPlayerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take the parent's layout params without being
    // attached, so inflate returns the root itself; attaching is done separately only on request,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniPlayerBinding bind(@NonNull View rootView) {
    // Look up each required child in order; on the first missing one, break out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several children are missing:
      // with both the close button and the title absent, the message names miniPlayerCloseButton
      // because it is checked first.
      id = R.id.miniPlayerCloseButton;
      ImageView miniPlayerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerCloseButton == null) {
        break missingId;
      }

      id = R.id.miniPlayerDescription;
      TextView miniPlayerDescription = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerDescription == null) {
        break missingId;
      }

      id = R.id.miniPlayerPlayPauseButton;
      ImageView miniPlayerPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.miniPlayerProgressbar;
      // findChildViewById is generic, so its result is assigned straight to
      // LinearProgressIndicator; a view with this ID but another class fails here with
      // ClassCastException instead of returning null.
      LinearProgressIndicator miniPlayerProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerProgressbar == null) {
        break missingId;
      }

      id = R.id.miniPlayerThumbnail;
      ImageView miniPlayerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerThumbnail == null) {
        break missingId;
      }

      id = R.id.miniPlayerTitle;
      TextView miniPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerTitle == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout at the top; bind given any other root type throws
      // ClassCastException here, after all six lookups succeeded.
      return new MiniPlayerBinding((ConstraintLayout) rootView, miniPlayerCloseButton,
          miniPlayerDescription, miniPlayerPlayPauseButton, miniPlayerProgressbar,
          miniPlayerThumbnail, miniPlayerTitle);
    }
    // Reached only through a break, when id holds the first ID not found; getResourceName gives
    // the package:type/entry form, so a missing title reads "Missing required view with ID:
    // <package>:id/miniPlayerTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
