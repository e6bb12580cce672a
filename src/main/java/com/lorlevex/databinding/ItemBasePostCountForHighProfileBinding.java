/*
 * Binds a reduced counter row: comment and share controls, their count texts, a read container and
 * one divider, with no like controls. inflate builds the tree from
 * item_base_post_count_for_high_profile and passes the root to bind. bind requires all seven child
 * views and throws on the first one missing, so every public field is non-null once an instance
 * exists.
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

public final class ItemBasePostCountForHighProfileBinding implements ViewBinding {
  /**
   * Holds the root that bind cast to ConstraintLayout; getRoot returns this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton newsComment;

  @NonNull
  public final TextView newsCommentCount;

  @NonNull
  public final View newsReadLayout;

  @NonNull
  public final ImageButton newsShare;

  @NonNull
  public final TextView newsSharedCount;

  @NonNull
  public final View newsSharedLayout;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ItemBasePostCountForHighProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageButton newsComment, @NonNull TextView newsCommentCount,
      @NonNull View newsReadLayout, @NonNull ImageButton newsShare,
      @NonNull TextView newsSharedCount, @NonNull View newsSharedLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.newsComment = newsComment;
    this.newsCommentCount = newsCommentCount;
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
  public static ItemBasePostCountForHighProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without parent-derived LayoutParams. Use the three-argument form
    // when the row's XML layout_ sizes must apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasePostCountForHighProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root for bind. Attaching
    // happens through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_base_post_count_for_high_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBasePostCountForHighProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out with id naming it. Because checks run in field order, a layout
    // lacking both divider and news_share reports divider.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      // Casts the root to ConstraintLayout, throwing ClassCastException if the layout's root is
      // another type.
      return new ItemBasePostCountForHighProfileBinding((ConstraintLayout) rootView, divider,
          newsComment, newsCommentCount, newsReadLayout, newsShare, newsSharedCount,
          newsSharedLayout);
    }
    // The message carries the full package:id/entry name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
