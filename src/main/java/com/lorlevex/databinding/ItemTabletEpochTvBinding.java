/*
 * Binds a ConstraintLayout-rooted video tile made of a thumbnail, a play icon, a video area and
 * two Guidelines. inflate creates the tile and passes it to bind, which resolves the five ids in
 * order and returns a binding only when all of them exist. A missing one throws a
 * NullPointerException naming its id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemTabletEpochTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are layout helpers of ConstraintLayout, yet they are looked up and null-checked
   * like the other views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Typed as View, so any view class under video_area is accepted.
   */
  @NonNull
  public final View videoArea;

  private ItemTabletEpochTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endGuideline, @NonNull ImageView iconPlay,
      @NonNull Guideline startGuideline, @NonNull ImageView thumbnail, @NonNull View videoArea) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.iconPlay = iconPlay;
    this.startGuideline = startGuideline;
    this.thumbnail = thumbnail;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletEpochTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tile is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletEpochTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed, the inflater returns the tile's own root. The addView that follows needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tablet_epoch_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletEpochTvBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the thrown exception.
    int id;
    missingId: {
      id = R.id.end_guideline;
      // A view under end_guideline that is not a Guideline would throw ClassCastException on this
      // assignment.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_area;
      View videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      // The cast expects the tile's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemTabletEpochTvBinding((ConstraintLayout) rootView, endGuideline, iconPlay,
          startGuideline, thumbnail, videoArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
