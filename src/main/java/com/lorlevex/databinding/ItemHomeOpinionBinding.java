/*
 * Binds the item_home_opinion layout, a featured card with guidelines, a barrier, a bookmark icon,
 * an avatar, text views, a divider and two included sub-layouts. Each sub-layout is wrapped in its
 * own binding class. inflate passes the new root to bind, which runs ten id lookups in order and
 * delegates the two included views to ItemHomePagePostCountBinding.bind and
 * ItemBaseTimeAuthorBinding.bind. The object is built only if every step succeeds; otherwise bind
 * throws with the first missing id.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemHomeOpinionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final CircleImageView featuredAuthorAvatar;

  /**
   * This is the same object as rootView. bind assigns it from the root instead of looking it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout featuredLayout;

  @NonNull
  public final TextView featuredMark;

  @NonNull
  public final TextView featuredTitle;

  /**
   * Holds a nested binding, not a View. Its root is the view found under first_post_count_base.
   */
  @NonNull
  public final ItemHomePagePostCountBinding firstPostCountBase;

  @NonNull
  public final Guideline startGuideline;

  /**
   * Also a nested binding, wrapping the view found under time_author_area.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  private ItemHomeOpinionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView bookmarkIcon, @NonNull View divider, @NonNull Guideline endGuideline,
      @NonNull CircleImageView featuredAuthorAvatar, @NonNull ConstraintLayout featuredLayout,
      @NonNull TextView featuredMark, @NonNull TextView featuredTitle,
      @NonNull ItemHomePagePostCountBinding firstPostCountBase,
      @NonNull Guideline startGuideline, @NonNull ItemBaseTimeAuthorBinding timeAuthorArea) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.endGuideline = endGuideline;
    this.featuredAuthorAvatar = featuredAuthorAvatar;
    this.featuredLayout = featuredLayout;
    this.featuredMark = featuredMark;
    this.featuredTitle = featuredTitle;
    this.firstPostCountBase = firstPostCountBase;
    this.startGuideline = startGuideline;
    this.timeAuthorArea = timeAuthorArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the parent only supplies layout params and the inflated card
    // itself reaches bind.
    View root = inflater.inflate(R.layout.item_home_opinion, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeOpinionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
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

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.featured_author_avatar;
      CircleImageView featuredAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (featuredAuthorAvatar == null) {
        break missingId;
      }

      // There is no lookup or null check for featured_layout. The root is reused, so
      // featuredLayout and getRoot return one ConstraintLayout, and the cast throws
      // ClassCastException if the root is another type.
      ConstraintLayout featuredLayout = (ConstraintLayout) rootView;

      id = R.id.featured_mark;
      TextView featuredMark = ViewBindings.findChildViewById(rootView, id);
      if (featuredMark == null) {
        break missingId;
      }

      id = R.id.featured_title;
      TextView featuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredTitle == null) {
        break missingId;
      }

      id = R.id.first_post_count_base;
      View firstPostCountBase = ViewBindings.findChildViewById(rootView, id);
      if (firstPostCountBase == null) {
        break missingId;
      }
      // The nested bind runs at once, before start_guideline and time_author_area are checked.
      // Anything it throws propagates out of this method unchanged instead of as this method's
      // missing-id message.
      ItemHomePagePostCountBinding binding_firstPostCountBase = ItemHomePagePostCountBinding.bind(firstPostCountBase);

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      // This follows the same delegation as first_post_count_base, and it is the last step before
      // construction, so a failure here discards all lookups made so far.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      // featuredLayout and the first argument are the same reference. The two nested bindings are
      // passed, not their raw views.
      return new ItemHomeOpinionBinding((ConstraintLayout) rootView, barrier, bookmarkIcon, divider,
          endGuideline, featuredAuthorAvatar, featuredLayout, featuredMark, featuredTitle,
          binding_firstPostCountBase, startGuideline, binding_timeAuthorArea);
    }
    // Only the outer lookups reach here. For example, if start_guideline is absent, id is
    // R.id.start_guideline and the message names it, even though the first_post_count_base binding
    // was already built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
