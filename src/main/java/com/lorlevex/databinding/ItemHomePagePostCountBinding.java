/*
 * Binds the row of like, comment and share controls with their counts in the
 * item_home_page_post_count layout. Both story bindings in this document call bind on their
 * post_count_base view rather than inflating this layout, so there the root is the included view.
 * inflate is only for standalone use. bind either returns an instance with every view present or
 * throws naming the first missing id.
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

public final class ItemHomePagePostCountBinding implements ViewBinding {
  /**
   * When created from an enclosing binding, this is the included post_count_base view, which must
   * be a ConstraintLayout.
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
   * Private: instances come only from bind, after all views have been found.
   */
  private ItemHomePagePostCountBinding(@NonNull ConstraintLayout rootView, @NonNull View divider2,
      @NonNull View divider3, @NonNull ImageButton newsComment,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePagePostCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePagePostCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root; attaching with true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.item_home_page_post_count, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePagePostCountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the order below. For example, if both news_like and news_share are missing,
    // news_like is reached first and reported.
    missingId: {
      id = R.id.divider2;
      // Searches only inside rootView, so a view with the same id elsewhere in an enclosing layout
      // is not found.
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

      // All views were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ItemHomePagePostCountBinding((ConstraintLayout) rootView, divider2, divider3,
          newsComment, newsCommentCount, newsLike, newsLikedCount, newsLikedLayout, newsReadLayout,
          newsShare, newsSharedCount, newsSharedLayout);
    }
    // Converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
