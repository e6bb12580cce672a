/*
 * Binds the item_tablet_news layout to typed fields: a Barrier and a Guideline, image, time, title
 * and tag views, a small play icon, and a nested binding for the post-count section. Either
 * inflate overload builds the tree and hands its root to bind. bind looks up the eight children in
 * a fixed order and passes them to the private constructor. It stops at the first missing child
 * with a NullPointerException naming its id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemTabletNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Constraint helpers are required like any other child, so removing barrier or center_guideline
   * from the layout makes bind fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final TextView newsTitle;

  /**
   * Holds the nested binding built from the post_count_base child rather than the child view.
   */
  @NonNull
  public final ItemTabletBasePostCountBinding postCountBase;

  @NonNull
  public final ImageView smallIconPlay;

  @NonNull
  public final TextView tagLabel;

  private ItemTabletNewsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Guideline centerGuideline, @NonNull ImageView newsImage, @NonNull TextView newsTime,
      @NonNull TextView newsTitle, @NonNull ItemTabletBasePostCountBinding postCountBase,
      @NonNull ImageView smallIconPlay, @NonNull TextView tagLabel) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.centerGuideline = centerGuideline;
    this.newsImage = newsImage;
    this.newsTime = newsTime;
    this.newsTitle = newsTitle;
    this.postCountBase = postCountBase;
    this.smallIconPlay = smallIconPlay;
    this.tagLabel = tagLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is left to addView, so attachToParent
    // set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_tablet_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each break skips the constructor and reaches the throw with id still set to the failed
    // lookup. Example: if news_title is missing, the earlier lookups for barrier through news_time
    // are discarded, and the message names news_title.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.news_image;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      // Kept as a plain View because it only feeds the nested bind call below.
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Runs before small_icon_play and tag_label are checked, so any exception from this nested
      // bind propagates unchanged, and those two lookups never happen.
      ItemTabletBasePostCountBinding binding_postCountBase = ItemTabletBasePostCountBinding.bind(postCountBase);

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

      // The root must be a ConstraintLayout or this cast throws ClassCastException, after all
      // eight lookups have passed.
      return new ItemTabletNewsBinding((ConstraintLayout) rootView, barrier, centerGuideline,
          newsImage, newsTime, newsTitle, binding_postCountBase, smallIconPlay, tagLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
