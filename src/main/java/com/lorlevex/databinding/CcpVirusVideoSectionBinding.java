/*
 * Binds the ccp_virus_video_section layout: a root ConstraintLayout holding a divider, a video
 * list, a thumbnail and play icon, a progress bar, a video area, two TextViews, a SimplePlayerView
 * and an included layout wrapped in its own ItemBasePostCountWhiteBinding. inflate builds the tree
 * and passes the root to bind, which looks up all ten IDs in order and stores them in final
 * fields, throwing with the first missing ID's name if any lookup fails.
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

public final class CcpVirusVideoSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Holds a nested binding built from the view found under first_post_count_base, not that view
   * itself.
   */
  @NonNull
  public final ItemBasePostCountWhiteBinding firstPostCountBase;

  @NonNull
  public final TextView firstPostTitle;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final TextView videoNewsLabel;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  private CcpVirusVideoSectionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ItemBasePostCountWhiteBinding firstPostCountBase, @NonNull TextView firstPostTitle,
      @NonNull ImageView iconPlay, @NonNull ProgressBar loadingProgressbar,
      @NonNull ImageView thumbnail, @NonNull FrameLayout videoArea,
      @NonNull RecyclerView videoList, @NonNull TextView videoNewsLabel,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.firstPostCountBase = firstPostCountBase;
    this.firstPostTitle = firstPostTitle;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.thumbnail = thumbnail;
    this.videoArea = videoArea;
    this.videoList = videoList;
    this.videoNewsLabel = videoNewsLabel;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcpVirusVideoSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcpVirusVideoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ccp_virus_video_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcpVirusVideoSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_post_count_base;
      // Looked up as a plain View because it is handed to ItemBasePostCountWhiteBinding.bind below
      // rather than stored directly.
      View firstPostCountBase = ViewBindings.findChildViewById(rootView, id);
      if (firstPostCountBase == null) {
        break missingId;
      }
      // Called as soon as the included view is found, before later IDs are checked, so anything
      // this call throws leaves bind at once and bypasses the missing-ID message below.
      ItemBasePostCountWhiteBinding binding_firstPostCountBase = ItemBasePostCountWhiteBinding.bind(firstPostCountBase);

      id = R.id.first_post_title;
      TextView firstPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstPostTitle == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      // Each lookup sets id first; if, say, the first four views exist and loadingProgressbar is
      // absent, id holds R.id.loadingProgressbar when the break lands.
      id = R.id.loadingProgressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_area;
      // video_area must be a FrameLayout or subclass, or the assignment throws ClassCastException
      // before the null check.
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.videoList;
      // No adapter or layout manager is set here; bind only locates the RecyclerView.
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.video_news_label;
      TextView videoNewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoNewsLabel == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      // SimplePlayerView comes from com.alsavio.custom; the view with this ID must be that class
      // or a subclass, or the assignment throws ClassCastException.
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Reached only after all ten IDs resolved; the nested binding object, not the raw included
      // view, is passed for firstPostCountBase.
      return new CcpVirusVideoSectionBinding((ConstraintLayout) rootView, divider,
          binding_firstPostCountBase, firstPostTitle, iconPlay, loadingProgressbar, thumbnail,
          videoArea, videoList, videoNewsLabel, videoPlayerView);
    }
    // Only the break path reaches here; because the nested bind call runs mid-sequence, an ID
    // after first_post_count_base is reported only when that call returned normally.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
