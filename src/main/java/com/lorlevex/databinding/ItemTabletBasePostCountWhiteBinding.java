/*
 * Builds a typed view of a ConstraintLayout-rooted action bar: like, comment and bookmark image
 * buttons, two count text views, two dividers and three container views. It declares the same ten
 * ids and view types as ItemTabletBasePostCountBinding but inflates
 * item_tablet_base_post_count_white, so that layout must keep every one of these ids. inflate
 * hands the new tree to bind, which collects the views in order and throws on the first missing
 * one.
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

public final class ItemTabletBasePostCountWhiteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageButton newsBookmark;

  @NonNull
  public final View newsBookmarkLayout;

  @NonNull
  public final ImageButton newsComment;

  @NonNull
  public final TextView newsCommentCount;

  @NonNull
  public final ImageButton newsLike;

  @NonNull
  public final TextView newsLikedCount;

  /**
   * newsLikedLayout and newsReadLayout are plain View, so their lookups accept any view type.
   */
  @NonNull
  public final View newsLikedLayout;

  @NonNull
  public final View newsReadLayout;

  /**
   * Parameters arrive in the same order that bind resolves them, and only bind calls this
   * constructor.
   */
  private ItemTabletBasePostCountWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider2, @NonNull View divider3, @NonNull ImageButton newsBookmark,
      @NonNull View newsBookmarkLayout, @NonNull ImageButton newsComment,
      @NonNull TextView newsCommentCount, @NonNull ImageButton newsLike,
      @NonNull TextView newsLikedCount, @NonNull View newsLikedLayout,
      @NonNull View newsReadLayout) {
    this.rootView = rootView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.newsBookmark = newsBookmark;
    this.newsBookmarkLayout = newsBookmarkLayout;
    this.newsComment = newsComment;
    this.newsCommentCount = newsCommentCount;
    this.newsLike = newsLike;
    this.newsLikedCount = newsLikedCount;
    this.newsLikedLayout = newsLikedLayout;
    this.newsReadLayout = newsReadLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletBasePostCountWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached with no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletBasePostCountWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root. The later addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tablet_base_post_count_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletBasePostCountWhiteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the thrown exception.
    int id;
    // Each step stores the id first, so whichever lookup fails leaves its own id for the message.
    // For example, a missing divider3 stops at the second step and names divider3.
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

      id = R.id.news_bookmark;
      ImageButton newsBookmark = ViewBindings.findChildViewById(rootView, id);
      if (newsBookmark == null) {
        break missingId;
      }

      id = R.id.news_bookmark_layout;
      View newsBookmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsBookmarkLayout == null) {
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
      // A view under news_liked_count that is not a TextView would throw ClassCastException here,
      // not the missing-view error.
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

      // Several arguments share the View type, so the compiler cannot catch a swapped order
      // between this call and the constructor.
      return new ItemTabletBasePostCountWhiteBinding((ConstraintLayout) rootView, divider2, divider3,
          newsBookmark, newsBookmarkLayout, newsComment, newsCommentCount, newsLike, newsLikedCount,
          newsLikedLayout, newsReadLayout);
    }
    // getResourceName yields the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
