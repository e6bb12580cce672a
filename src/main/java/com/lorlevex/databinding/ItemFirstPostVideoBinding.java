/*
 * Holds typed references to the views of the item_first_post_video layout. These are the title,
 * tag, bookmark, divider and guideline views shared with the non-video first-post holders, plus a
 * frame, a SimplePlayerView, a thumbnail, a play icon and a progress bar. inflate creates the
 * layout and defers to bind, which resolves thirteen children by id in constructor order and wraps
 * the post count and time/author views in nested bindings. bind throws an exception naming the
 * first absent id. Every field is final, so the holder is fixed once built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

/**
 * Define layout's bindings for Video
 */
public final class ItemFirstPostVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to ConstraintLayout only after all lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView firstPostTitle;

  @NonNull
  public final ImageView iconPlay;

  /**
   * Found by the id loadingProgressbar exactly as it is spelled, so renaming that id in the layout
   * makes bind fail at this step.
   */
  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  @NonNull
  public final FrameLayout videoArea;

  /**
   * Typed as the custom SimplePlayerView. Because the generic lookup is assigned to this type, an
   * element of another class under video_player_view fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final SimplePlayerView videoPlayerView;

  /**
   * Private, since bind is the only caller and has already checked each of the thirteen views.
   */
  private ItemFirstPostVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull Guideline endGuideline,
      @NonNull TextView firstPostTitle, @NonNull ImageView iconPlay,
      @NonNull ProgressBar loadingProgressbar, @NonNull ItemHomePagePostCountBinding postCountBase,
      @NonNull Guideline startGuideline, @NonNull TextView tagLabel, @NonNull ImageView thumbnail,
      @NonNull ItemBaseTimeAuthorBinding timeAuthorArea, @NonNull FrameLayout videoArea,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.endGuideline = endGuideline;
    this.firstPostTitle = firstPostTitle;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.postCountBase = postCountBase;
    this.startGuideline = startGuideline;
    this.tagLabel = tagLabel;
    this.thumbnail = thumbnail;
    this.timeAuthorArea = timeAuthorArea;
    this.videoArea = videoArea;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirstPostVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirstPostVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_first_post_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in constructor order, and each failure jumps to the shared error path with id
   * already set.
   */
  @NonNull
  public static ItemFirstPostVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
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

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Built at once, so the post count binding exists before the thumbnail, video area or player
      // view are checked.
      ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      id = R.id.video_area;
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      // The player view is the last lookup, so a missing video_player_view is reported only when
      // every earlier view is present.
      id = R.id.video_player_view;
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Thirteen views plus the cast root go to the constructor, and the two nested bindings take
      // the places of their raw views.
      return new ItemFirstPostVideoBinding((ConstraintLayout) rootView, bookmarkIcon, divider,
          endGuideline, firstPostTitle, iconPlay, loadingProgressbar, binding_postCountBase,
          startGuideline, tagLabel, thumbnail, binding_timeAuthorArea, videoArea, videoPlayerView);
    }
    // Example: a layout lacking both icon_play and video_area reports icon_play, because icon_play
    // is looked up earlier and the break leaves id at its value.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, with the resource name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
