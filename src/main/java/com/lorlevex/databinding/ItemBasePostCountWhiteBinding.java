/*
 * Binds the same eleven counter views as ItemBasePostCountBinding, but inflates them from
 * item_base_post_count_white. These are two dividers, comment, like and share buttons with their
 * count texts, and the like, read and share containers. inflate creates the tree and hands its
 * root to bind, which checks the ids in declaration order and throws on the first absent one, so
 * no public field can be null. Both classes expose identical field names, yet they are distinct
 * types and cannot be swapped for one another.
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

public final class ItemBasePostCountWhiteBinding implements ViewBinding {
  /**
   * Root handed to bind, kept as a ConstraintLayout through an unchecked cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Private: callers obtain instances through bind or inflate, which pass only non-null views.
   */
  private ItemBasePostCountWhiteBinding(@NonNull ConstraintLayout rootView, @NonNull View divider2,
      @NonNull View divider3, @NonNull ImageButton newsComment, @NonNull TextView newsCommentCount,
      @NonNull ImageButton newsLike, @NonNull TextView newsLikedCount,
      @NonNull View newsLikedLayout, @NonNull View newsReadLayout, @NonNull ImageButton newsShare,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBasePostCountWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its XML layout_ attributes produce no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasePostCountWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; with true
    // it would return parent. When parent is given, it still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.item_base_post_count_white, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBasePostCountWhiteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a null result breaks out, id names the missing
    // view. For example, a layout lacking news_comment_count and news_liked_layout fails on
    // news_comment_count.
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

      // Only reached when all eleven views were found. The cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemBasePostCountWhiteBinding((ConstraintLayout) rootView, divider2, divider3,
          newsComment, newsCommentCount, newsLike, newsLikedCount, newsLikedLayout, newsReadLayout,
          newsShare, newsSharedCount, newsSharedLayout);
    }
    // Builds the message from the id's package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
