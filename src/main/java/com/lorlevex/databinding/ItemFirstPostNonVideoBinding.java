/*
 * Holds typed references to the views of the item_first_post_non_video layout, including two
 * sub-layouts that are wrapped in their own binding types. inflate creates the layout and
 * delegates to bind, which looks up each child by id in constructor order. For the post count and
 * time/author areas, bind passes the found view to the nested binding's bind and keeps that result
 * instead of the raw view. The first id found missing stops the whole build with an exception
 * naming it, so a returned holder has every field set.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

/**
 * Define layout's bindings
 */
public final class ItemFirstPostNonVideoBinding implements ViewBinding {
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
  public final ImageView firstPostTopImage;

  /**
   * Holds a nested binding rather than a View, built in bind from the view found under
   * post_count_base, and the sub-layout's own views are reached through it.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tagLabel;

  /**
   * Holds a nested binding built from the view found under time_author_area, and the raw view
   * itself is not kept.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  /**
   * Reachable only from bind, so every argument has already been checked for presence.
   */
  private ItemFirstPostNonVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull Guideline endGuideline,
      @NonNull TextView firstPostTitle, @NonNull ImageView firstPostTopImage,
      @NonNull ItemHomePagePostCountBinding postCountBase, @NonNull Guideline startGuideline,
      @NonNull TextView tagLabel, @NonNull ItemBaseTimeAuthorBinding timeAuthorArea) {
    this.rootView = rootView;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.endGuideline = endGuideline;
    this.firstPostTitle = firstPostTitle;
    this.firstPostTopImage = firstPostTopImage;
    this.postCountBase = postCountBase;
    this.startGuideline = startGuideline;
    this.tagLabel = tagLabel;
    this.timeAuthorArea = timeAuthorArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirstPostNonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirstPostNonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached. addView below attaches the view
    // when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_first_post_non_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirstPostNonVideoBinding bind(@NonNull View rootView) {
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

      id = R.id.first_post_top_image;
      ImageView firstPostTopImage = ViewBindings.findChildViewById(rootView, id);
      if (firstPostTopImage == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found and before the remaining lookups,
      // so anything it raises comes ahead of a missing start_guideline or any later id.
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

      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      // Follows the same pattern as post_count_base: only the nested binding, not the raw view,
      // reaches the constructor.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      // All nine fields are known to be non-null at this point, and the root cast is the last
      // check.
      return new ItemFirstPostNonVideoBinding((ConstraintLayout) rootView, bookmarkIcon, divider,
          endGuideline, firstPostTitle, firstPostTopImage, binding_postCountBase, startGuideline,
          tagLabel, binding_timeAuthorArea);
    }
    // id still holds the last value assigned before the break, which is the first missing id. For
    // example, it is bookmark_icon when the layout lacks that view, even if later views are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
