/*
 * Holds typed references to the views of the item_home_page_latest_story_video layout, so callers
 * use fields instead of repeated id lookups. Both inflate methods build the view tree and pass its
 * root to bind. bind looks up each required id in a fixed order, wraps the post_count_base and
 * time_author_area subtrees in their own bindings, and either returns a fully populated instance
 * or throws naming the first absent id. All fields are final and set once by the private
 * constructor, and only bind calls that constructor.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemHomePageLatestStoryVideoBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  /**
   * This is a binding, not a view: it was built from the post_count_base view, so that layout's
   * children are reached through its fields and the included view itself through its getRoot.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final CircleImageView termIcon;

  @NonNull
  public final TextView termName;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Built by ItemBaseTimeAuthorBinding.bind from the time_author_area view, not the raw view
   * itself.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  /**
   * Private, so bind is the only way to get an instance, and every field has been found and
   * checked non-null by then.
   */
  private ItemHomePageLatestStoryVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioIcon, @NonNull Barrier barrier, @NonNull Barrier barrier1,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull Guideline endGuideline,
      @NonNull ImageView iconPlay, @NonNull ProgressBar loadingProgressbar,
      @NonNull ItemHomePagePostCountBinding postCountBase, @NonNull Guideline startGuideline,
      @NonNull CircleImageView termIcon, @NonNull TextView termName, @NonNull ImageView thumbnail,
      @NonNull ItemBaseTimeAuthorBinding timeAuthorArea, @NonNull TextView title,
      @NonNull FrameLayout videoArea, @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.audioIcon = audioIcon;
    this.barrier = barrier;
    this.barrier1 = barrier1;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.endGuideline = endGuideline;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.postCountBase = postCountBase;
    this.startGuideline = startGuideline;
    this.termIcon = termIcon;
    this.termName = termName;
    this.thumbnail = thumbnail;
    this.timeAuthorArea = timeAuthorArea;
    this.title = title;
    this.videoArea = videoArea;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePageLatestStoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to derive layout params from, so the root's
    // layout_width and layout_height are not applied until some parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePageLatestStoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching, because with true LayoutInflater returns
    // the parent instead of the new layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.item_home_page_latest_story_video, parent, false);
    // Attachment is done here instead, so a non-null parent is required whenever attachToParent is
    // true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePageLatestStoryVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id is reported. For example, if both thumbnail and title are
    // missing, the break after thumbnail fires first and thumbnail's name goes into the message.
    missingId: {
      id = R.id.audio_icon;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id; a match is assigned to the declared local type, so a view of another class fails
      // with ClassCastException.
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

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
      // The nested bind checks the included view's own children and throws its own exception if
      // one is missing, so a failure there names an inner id rather than post_count_base.
      ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.term_icon;
      CircleImageView termIcon = ViewBindings.findChildViewById(rootView, id);
      if (termIcon == null) {
        break missingId;
      }

      id = R.id.term_name;
      TextView termName = ViewBindings.findChildViewById(rootView, id);
      if (termName == null) {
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
      // This runs before the later lookups, so if it fails, title, video_area and
      // video_player_view are never checked.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_area;
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout's root element to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new ItemHomePageLatestStoryVideoBinding((ConstraintLayout) rootView, audioIcon,
          barrier, barrier1, bookmarkIcon, divider, endGuideline, iconPlay, loadingProgressbar,
          binding_postCountBase, startGuideline, termIcon, termName, thumbnail,
          binding_timeAuthorArea, title, videoArea, videoPlayerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in id/title
    // for the title view, so the message shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
