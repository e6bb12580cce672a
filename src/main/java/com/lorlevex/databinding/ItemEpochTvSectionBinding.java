/*
 * Binds a video section layout with ten typed references: a RecyclerView in a
 * NestedScrollableHost, category and title text views, and a video area made of a thumbnail, play
 * icon, progress bar and a FrameLayout holding a SimplePlayerView. inflate inflates the layout and
 * calls bind, which can also be called directly with an already inflated view. bind searches nine
 * ids in a fixed order and takes the tenth reference from the root. A successful return means no
 * field is null; the first missing id ends binding with a NullPointerException naming it.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;
import com.lorlevex.news.common.NestedScrollableHost;

public final class ItemEpochTvSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  /**
   * Private; bind is the only caller and passes references in the order it found them.
   */
  private ItemEpochTvSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView category, @NonNull ImageView iconPlay,
      @NonNull ProgressBar loadingProgressbar,
      @NonNull NestedScrollableHost nestedScrollableHost, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout sectionLayout, @NonNull ImageView thumbnail,
      @NonNull TextView title, @NonNull FrameLayout videoArea,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.category = category;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.nestedScrollableHost = nestedScrollableHost;
    this.recyclerView = recyclerView;
    this.sectionLayout = sectionLayout;
    this.thumbnail = thumbnail;
    this.title = title;
    this.videoArea = videoArea;
    this.videoPlayerView = videoPlayerView;
  }

  /**
   * The returned root is the same object as sectionLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so parent only contributes layout params; when attachToParent is true
   * the view is added to parent explicitly, which then must not be null.
   */
  @NonNull
  public static ItemEpochTvSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epoch_tv_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvSectionBinding bind(@NonNull View rootView) {
    int id;
    // The search order fixes which id is reported when several are missing: with both thumbnail
    // and title absent, thumbnail is reached first, so the message names thumbnail.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.nestedScrollableHost;
      NestedScrollableHost nestedScrollableHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollableHost == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is reused as sectionLayout without a search, so a root that is not a
      // ConstraintLayout throws ClassCastException here and never reaches the later lookups.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_area;
      // The FrameLayout and the SimplePlayerView are found by separate ids, so both must exist in
      // the layout even though they share the video area.
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Only reached when all nine searches returned non-null views.
      return new ItemEpochTvSectionBinding((ConstraintLayout) rootView, category, iconPlay,
          loadingProgressbar, nestedScrollableHost, recyclerView, sectionLayout, thumbnail, title,
          videoArea, videoPlayerView);
    }
    // getResourceName turns the last stored id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
