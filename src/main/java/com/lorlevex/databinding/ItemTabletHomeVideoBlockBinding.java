/*
 * Holds typed references to the views of the item_tablet_home_video_block layout, including a
 * SimplePlayerView and a nested binding for the post-count section. The inflate overloads build
 * the tree and pass its root to bind. bind looks up fourteen children by id in a fixed order and
 * hands them to the private constructor. It aborts at the first missing child with a
 * NullPointerException naming its id. The post-count child is not stored as a View: once found, it
 * is wrapped by ItemTabletBasePostCountWhiteBinding.bind, and only that wrapper is kept.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

public final class ItemTabletHomeVideoBlockBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is looked up and required like every other child, so a layout without
   * center_guideline makes bind fail.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView firstPostTitle;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView newsAuthor;

  @NonNull
  public final TextView newsTextDivider;

  @NonNull
  public final TextView newsTime;

  /**
   * Holds the nested binding built from the post_count_base child, not the child view itself.
   */
  @NonNull
  public final ItemTabletBasePostCountWhiteBinding postCountBase;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final TextView videoNewsLabel;

  /**
   * The view found under video_player_view must be a SimplePlayerView. A view of another class
   * under that id throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SimplePlayerView videoPlayerView;

  private ItemTabletHomeVideoBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull View divider, @NonNull TextView firstPostTitle,
      @NonNull ImageView iconPlay, @NonNull ProgressBar loadingProgressbar,
      @NonNull TextView newsAuthor, @NonNull TextView newsTextDivider, @NonNull TextView newsTime,
      @NonNull ItemTabletBasePostCountWhiteBinding postCountBase, @NonNull ImageView thumbnail,
      @NonNull FrameLayout videoArea, @NonNull RecyclerView videoList,
      @NonNull TextView videoNewsLabel, @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.divider = divider;
    this.firstPostTitle = firstPostTitle;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.newsAuthor = newsAuthor;
    this.newsTextDivider = newsTextDivider;
    this.newsTime = newsTime;
    this.postCountBase = postCountBase;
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
  public static ItemTabletHomeVideoBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletHomeVideoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens through addView, so
    // attachToParent set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_tablet_home_video_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletHomeVideoBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each break leaves id set to the failed lookup and jumps past the constructor to the throw.
    // Example: if every child up to and including post_count_base is found but thumbnail is
    // missing, the nested binding already built is discarded and the message names thumbnail.
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.loadingProgressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.news_author;
      TextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newsAuthor == null) {
        break missingId;
      }

      id = R.id.news_text_divider;
      TextView newsTextDivider = ViewBindings.findChildViewById(rootView, id);
      if (newsTextDivider == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      // Looked up as a plain View because it is only the input to the nested bind call below.
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by this nested bind leaves the
      // method at once. In that case the missing-id message below is never built, and thumbnail
      // through video_player_view are never checked.
      ItemTabletBasePostCountWhiteBinding binding_postCountBase = ItemTabletBasePostCountWhiteBinding.bind(postCountBase);

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_area;
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.videoList;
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
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, after
      // all fourteen lookups have succeeded.
      return new ItemTabletHomeVideoBlockBinding((ConstraintLayout) rootView, centerGuideline,
          divider, firstPostTitle, iconPlay, loadingProgressbar, newsAuthor, newsTextDivider,
          newsTime, binding_postCountBase, thumbnail, videoArea, videoList, videoNewsLabel,
          videoPlayerView);
    }
    // Turns the numeric id into its full resource name for the message; id here is always the id
    // of the lookup that just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
