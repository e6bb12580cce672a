/*
 * Holds typed references to the views of the item_first_post_non_video_in_category layout, with
 * the same fields, lookup order and nested bindings as the non-category first-post holder; only
 * the inflated layout resource differs. bind resolves nine children by id, wraps the post count
 * and time/author views in their own binding types, and throws an exception naming the first
 * absent id. inflate only creates the layout and then defers to bind.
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
 * Define layout's bindings for Category.
 */
public final class ItemFirstPostNonVideoInCategoryBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, and typed as ConstraintLayout because bind casts
   * the given root to that type.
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
  public final ImageView firstPostTopImage;

  /**
   * Stored as a nested binding that bind builds from the view with id post_count_base.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tagLabel;

  /**
   * Stored as a nested binding that bind builds from the view with id time_author_area.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  /**
   * Reachable only from bind, so no instance can exist with a view missing.
   */
  private ItemFirstPostNonVideoInCategoryBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemFirstPostNonVideoInCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the root are not applied and the result is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirstPostNonVideoInCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the other first-post holder; the rest of inflate and
    // bind mirror it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_first_post_non_video_in_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirstPostNonVideoInCategoryBinding bind(@NonNull View rootView) {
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
      // Built right after its view is found and before start_guideline is looked up, so it runs
      // even if a later lookup then fails.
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
      // The raw time_author_area view is used only to build this nested binding and is not stored.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      // The argument order must match the private constructor, which puts the nested bindings in
      // the slots of their raw views.
      return new ItemFirstPostNonVideoInCategoryBinding((ConstraintLayout) rootView, bookmarkIcon,
          divider, endGuideline, firstPostTitle, firstPostTopImage, binding_postCountBase,
          startGuideline, tagLabel, binding_timeAuthorArea);
    }
    // Example: if only tag_label is missing, the first seven lookups and the post count binding
    // succeed, id is left at R.id.tag_label, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
