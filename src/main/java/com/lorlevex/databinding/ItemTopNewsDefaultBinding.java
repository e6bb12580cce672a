/*
 * Binds the item_top_news_default layout: a news row with image, title, category, tag, bookmark
 * and play icons, a divider and a barrier, plus two included sub-layouts. The inflate overloads
 * create the tree and pass it to bind. bind resolves the eleven child ids in order, wraps the two
 * included roots in their own bindings, and returns the holder, or throws naming the first id it
 * could not find.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

@SuppressWarnings("ALL")
public final class ItemTopNewsDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bookmarkIcon;

  /**
   * This field is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView newsCategory;

  @NonNull
  public final ImageView newsCategoryIcon;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final TextView newsTitle;

  /**
   * This field is a nested binding of type ItemHomePagePostCountBinding. It is built from the view
   * under post_count_base and gives access to that sub-layout's children.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final ImageView smallIconPlay;

  @NonNull
  public final TextView tagLabel;

  /**
   * This field is a nested ItemBaseTimeAuthorBinding built from the view under time_author_area.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  /**
   * Reached only from bind, which supplies each argument after checking that it is non-null.
   */
  private ItemTopNewsDefaultBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull TextView newsCategory,
      @NonNull ImageView newsCategoryIcon, @NonNull ImageView newsImage,
      @NonNull TextView newsTitle, @NonNull ItemHomePagePostCountBinding postCountBase,
      @NonNull ImageView smallIconPlay, @NonNull TextView tagLabel,
      @NonNull ItemBaseTimeAuthorBinding timeAuthorArea) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.newsCategory = newsCategory;
    this.newsCategoryIcon = newsCategoryIcon;
    this.newsImage = newsImage;
    this.newsTitle = newsTitle;
    this.postCountBase = postCountBase;
    this.smallIconPlay = smallIconPlay;
    this.tagLabel = tagLabel;
    this.timeAuthorArea = timeAuthorArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopNewsDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must later add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNewsDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching is done separately, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_top_news_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNewsDefaultBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The checks run from barrier through time_author_area. The first absent id ends the block,
    // and the views after it are not searched.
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

      id = R.id.news_image;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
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
      // The post_count_base view is bound as a sub-layout right away, before small_icon_play,
      // tag_label and time_author_area are checked, so this nested bind runs even when one of
      // those turns out to be missing.
      ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

      id = R.id.small_icon_play;
      ImageView smallIconPlay = ViewBindings.findChildViewById(rootView, id);
      if (smallIconPlay == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      // The last lookup also produces a nested binding, so both included sub-layouts are wrapped
      // before the holder is created.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      // The binding objects, not the raw included views, are stored, and the root must be a
      // ConstraintLayout for the cast.
      return new ItemTopNewsDefaultBinding((ConstraintLayout) rootView, barrier, bookmarkIcon,
          divider, newsCategory, newsCategoryIcon, newsImage, newsTitle, binding_postCountBase,
          smallIconPlay, tagLabel, binding_timeAuthorArea);
    }
    // Example: if every view up to news_title resolves but post_count_base does not, id is
    // R.id.post_count_base, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
