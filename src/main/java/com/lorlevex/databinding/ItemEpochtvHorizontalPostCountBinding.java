/*
 * Holds typed references to the views of the item_epochtv_horizontal_post_count layout, whose root
 * is a ConstraintLayout. inflate creates the layout and hands its root to bind, or a caller passes
 * an already inflated root straight to bind. bind looks up eleven child views by id in a fixed
 * order and then either builds the holder or throws an exception naming the first id it could not
 * find. Every reference is final and set once in the private constructor, so the holder never
 * changes after it is built.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

/**
 * Define layout's bindings
 */
public final class ItemEpochtvHorizontalPostCountBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once in the constructor and is never null on a
   * holder returned by bind, because bind throws instead of passing on a missing view.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageButton newsComment;

  @NonNull
  public final TextView newsCommentCount;

  @NonNull
  public final ImageButton newsLike;

  @NonNull
  public final TextView newsLikedCount;

  @NonNull
  public final View newsLikedLayout;

  @NonNull
  public final View newsReadLayout;

  @NonNull
  public final ImageButton newsShare;

  @NonNull
  public final TextView newsSharedCount;

  @NonNull
  public final View newsSharedLayout;

  /**
   * Private so that instances come only from bind, which has already found every argument under
   * the same root.
   */
  private ItemEpochtvHorizontalPostCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider2, @NonNull View divider3, @NonNull ImageButton newsComment,
      @NonNull TextView newsCommentCount, @NonNull ImageButton newsLike,
      @NonNull TextView newsLikedCount, @NonNull View newsLikedLayout,
      @NonNull View newsReadLayout, @NonNull ImageButton newsShare,
      @NonNull TextView newsSharedCount, @NonNull View newsSharedLayout) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.newsComment = newsComment;
    this.newsCommentCount = newsCommentCount;
    this.newsLike = newsLike;
    this.newsLikedCount = newsLikedCount;
    this.newsLikedLayout = newsLikedLayout;
    this.newsReadLayout = newsReadLayout;
    this.newsShare = newsShare;
    this.newsSharedCount = newsSharedCount;
    this.newsSharedLayout = newsSharedLayout;
  }

  /**
   * Meets ViewBinding with the narrower ConstraintLayout type, so callers get the concrete root
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes of the root are not resolved against any container, and
   * the view is returned detached.
   */
  @NonNull
  public static ItemEpochtvHorizontalPostCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpochtvHorizontalPostCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving the view detached, and attaching is done explicitly below. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_epochtv_horizontal_post_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view is reported even though the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Works on any root already inflated from this layout. Each lookup goes through
   * ViewBindings.findChildViewById, which returns null rather than throwing when no descendant has
   * the id.
   */
  @NonNull
  public static ItemEpochtvHorizontalPostCountBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.news_comment;
      ImageButton newsComment = ViewBindings.findChildViewById(rootView, id);
      if (newsComment == null) {
        break missingId;
      }

      id = R.id.news_comment_count;
      TextView newsCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (newsCommentCount == null) {
        break missingId;
      }

      id = R.id.news_like;
      ImageButton newsLike = ViewBindings.findChildViewById(rootView, id);
      if (newsLike == null) {
        break missingId;
      }

      id = R.id.news_liked_count;
      TextView newsLikedCount = ViewBindings.findChildViewById(rootView, id);
      if (newsLikedCount == null) {
        break missingId;
      }

      id = R.id.news_liked_layout;
      View newsLikedLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLikedLayout == null) {
        break missingId;
      }

      id = R.id.news_read_layout;
      View newsReadLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsReadLayout == null) {
        break missingId;
      }

      id = R.id.news_share;
      ImageButton newsShare = ViewBindings.findChildViewById(rootView, id);
      if (newsShare == null) {
        break missingId;
      }

      id = R.id.news_shared_count;
      TextView newsSharedCount = ViewBindings.findChildViewById(rootView, id);
      if (newsSharedCount == null) {
        break missingId;
      }

      id = R.id.news_shared_layout;
      View newsSharedLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsSharedLayout == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new ItemEpochtvHorizontalPostCountBinding((ConstraintLayout) rootView, divider2,
          divider3, newsComment, newsCommentCount, newsLike, newsLikedCount, newsLikedLayout,
          newsReadLayout, newsShare, newsSharedCount, newsSharedLayout);
    }
    // This line is reached only through a break, so id holds the first missing view.
    // getResourceName turns it into a package:type/entry name for the message; for example, the
    // name ends in id/news_share if that view alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled as a NullPointerException, so the failure surfaces at bind
    // time instead of later as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
