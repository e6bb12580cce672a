/*
 * Binds item_home_page_horizontal_post_count, a row of like, comment and share image buttons with
 * their count labels, three grouping views and two dividers. Both inflate overloads end in bind.
 * bind resolves all eleven children in a fixed order and constructs the object only when every one
 * is present. Otherwise it throws, naming the first missing id.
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

public final class ItemHomePageHorizontalPostCountBinding implements ViewBinding {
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

  /**
   * Typed as plain View, so callers get only View methods on the liked, read and shared groups
   * unless they cast.
   */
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

  private ItemHomePageHorizontalPostCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider2, @NonNull View divider3, @NonNull ImageButton newsComment,
      @NonNull TextView newsCommentCount, @NonNull ImageButton newsLike,
      @NonNull TextView newsLikedCount, @NonNull View newsLikedLayout, @NonNull View newsReadLayout,
      @NonNull ImageButton newsShare, @NonNull TextView newsSharedCount,
      @NonNull View newsSharedLayout) {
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
  public static ItemHomePageHorizontalPostCountBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned row is unattached and has no parent layout params; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePageHorizontalPostCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Attaching afterwards keeps root as this row, so bind sees its own
    // children rather than the parent's.
    View root = inflater.inflate(R.layout.item_home_page_horizontal_post_count, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePageHorizontalPostCountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider2;
      // Lookups follow the id names alphabetically, divider2 through news_shared_layout. If both
      // news_like and news_share are missing, only news_like is reported, because the first
      // failure ends the block.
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
      // The lookup result is assigned straight to ImageButton, so a news_comment of another view
      // type throws ClassCastException instead of being treated as missing.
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
      // Count labels and their buttons are found independently. A present news_like with a missing
      // news_liked_count still fails the whole bind.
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

      // Reached only after all eleven lookups succeed. The root cast to ConstraintLayout is the
      // last point that can fail.
      return new ItemHomePageHorizontalPostCountBinding((ConstraintLayout) rootView, divider2,
          divider3, newsComment, newsCommentCount, newsLike, newsLikedCount, newsLikedLayout,
          newsReadLayout, newsShare, newsSharedCount, newsSharedLayout);
    }
    // id holds the id of the lookup that returned null, which getResourceName converts to a
    // readable "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
