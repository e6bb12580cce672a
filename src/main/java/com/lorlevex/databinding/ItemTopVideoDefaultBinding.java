/*
 * Holds typed references to every view of the item_top_video_default layout, whose root is a
 * ConstraintLayout. inflate creates the tree and passes the root to bind, which looks up fourteen
 * children in a fixed order. post_count_base and time_author_area are each wrapped in their own
 * nested binding as soon as they are found. All fourteen must exist: the first absent one stops
 * bind with a NullPointerException carrying its resource name, and no binding object is created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

public final class ItemTopVideoDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper. bind requires it like any other child, so removing it from the
   * layout makes binding fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bookmarkIcon;

  /**
   * Typed as plain View, so a view of any class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView newsCategory;

  @NonNull
  public final ImageView newsCategoryIcon;

  @NonNull
  public final TextView newsTitle;

  /**
   * A nested binding object rather than a View, built in bind from the view with id
   * post_count_base; its own views are reached through it.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Also a nested binding, built from the view with id time_author_area after that view is found.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  @NonNull
  public final FrameLayout videoArea;

  /**
   * The lookup only checks that a view with this id exists and is a SimplePlayerView or a subclass
   * of it.
   */
  @NonNull
  public final SimplePlayerView videoPlayerView;

  /**
   * Private, so the only way to get an instance is bind, which passes non-null views for every
   * parameter.
   */
  private ItemTopVideoDefaultBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull ImageView iconPlay,
      @NonNull ProgressBar loadingProgressbar, @NonNull TextView newsCategory,
      @NonNull ImageView newsCategoryIcon, @NonNull TextView newsTitle,
      @NonNull ItemHomePagePostCountBinding postCountBase, @NonNull TextView tagLabel,
      @NonNull ImageView thumbnail, @NonNull ItemBaseTimeAuthorBinding timeAuthorArea,
      @NonNull FrameLayout videoArea, @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.newsCategory = newsCategory;
    this.newsCategoryIcon = newsCategoryIcon;
    this.newsTitle = newsTitle;
    this.postCountBase = postCountBase;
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
  public static ItemTopVideoDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopVideoDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches only through addView, so root is
    // always the layout's own ConstraintLayout; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_top_video_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopVideoDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order below and stop at the first miss. If both divider and thumbnail are
    // absent, the error names divider because it is checked first.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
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

      id = R.id.news_category;
      TextView newsCategory = ViewBindings.findChildViewById(rootView, id);
      if (newsCategory == null) {
        break missingId;
      }

      id = R.id.news_category_icon;
      ImageView newsCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsCategoryIcon == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups; any exception it throws passes out
      // unchanged and skips them.
      ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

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
      // Same pattern as post_count_base: the raw view is found first, then wrapped, and only the
      // wrapper is stored.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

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

      // The root is cast to ConstraintLayout here, after all lookups; any other root type throws
      // ClassCastException.
      return new ItemTopVideoDefaultBinding((ConstraintLayout) rootView, barrier, bookmarkIcon,
          divider, iconPlay, loadingProgressbar, newsCategory, newsCategoryIcon, newsTitle,
          binding_postCountBase, tagLabel, thumbnail, binding_timeAuthorArea, videoArea,
          videoPlayerView);
    }
    // id still holds the id assigned just before the failing lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
