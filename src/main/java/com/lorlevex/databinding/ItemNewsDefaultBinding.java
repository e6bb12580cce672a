/*
 * Binds the item_news_default layout, a news row whose ConstraintLayout root holds a title,
 * description, category text and icon, an image with a small play icon, a bookmark icon, a tag
 * label, a divider and a barrier. Two included sub-layouts, the post count area and the
 * time/author area, are exposed as their own binding objects instead of plain views. Every path
 * goes through bind. bind finds each required child by id in field order, wraps the two included
 * views with their own bind methods, and builds the object only after every lookup has succeeded.
 * The first miss ends in a NullPointerException naming that id.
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

public final class ItemNewsDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView newsCategory;

  @NonNull
  public final ImageView newsCategoryIcon;

  @NonNull
  public final TextView newsDesc;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final TextView newsTitle;

  /**
   * This is not a view but the binding of the included post_count_base view, so its children are
   * reached through this object.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final ImageView smallIconPlay;

  @NonNull
  public final TextView tagLabel;

  /**
   * Likewise, this is the binding built on the view found under time_author_area.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  private ItemNewsDefaultBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull TextView newsCategory,
      @NonNull ImageView newsCategoryIcon, @NonNull TextView newsDesc,
      @NonNull ImageView newsImage, @NonNull TextView newsTitle,
      @NonNull ItemHomePagePostCountBinding postCountBase, @NonNull ImageView smallIconPlay,
      @NonNull TextView tagLabel, @NonNull ItemBaseTimeAuthorBinding timeAuthorArea) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.newsCategory = newsCategory;
    this.newsCategoryIcon = newsCategoryIcon;
    this.newsDesc = newsDesc;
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
  public static ItemNewsDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, so this returns the layout root itself even
    // when attaching. With a true flag the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_news_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsDefaultBinding bind(@NonNull View rootView) {
    // On a missing required view, id still holds that view's id for the error message.
    int id;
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

      id = R.id.news_desc;
      TextView newsDesc = ViewBindings.findChildViewById(rootView, id);
      if (newsDesc == null) {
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
      // The included view is found like any other child and only then wrapped. So a missing
      // include is reported under post_count_base by the label below.
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind goes straight out of this method and skips the
      // missingId message. The next lookup overwrites id, so the message never names a view inside
      // the include.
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
      // This is wrapped the same way as the post count area. It is the last required lookup, so
      // reaching the next line means all twelve children are present.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      // The root is cast instead of searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemNewsDefaultBinding((ConstraintLayout) rootView, barrier, bookmarkIcon, divider,
          newsCategory, newsCategoryIcon, newsDesc, newsImage, newsTitle, binding_postCountBase,
          smallIconPlay, tagLabel, binding_timeAuthorArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
