/*
 * Wraps one inflated post-row layout and exposes its child views as final fields, so callers reach
 * them without repeated lookups. The inflate methods build the view tree from the layout resource
 * and hand its root to bind. bind looks up every id, throws if a required child is absent, and
 * leaves the optional ones null. Two sections get their own binding objects: the time/author area
 * through ItemBaseTimeAuthorBinding.bind and the count area through
 * ItemHomePagePostCountBinding.bind. Fields never change after construction.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemAuthorPostBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkIcon;

  @Nullable
  public final View divider;

  @Nullable
  public final View divider2;

  @Nullable
  public final View divider3;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView iconPlay;

  @Nullable
  public final TextView newsCategory;

  @Nullable
  public final ImageView newsCategoryIcon;

  @Nullable
  public final ImageButton newsComment;

  @Nullable
  public final TextView newsCommentCount;

  @NonNull
  public final ImageView newsImage;

  @Nullable
  public final View newsReadLayout;

  @Nullable
  public final ImageButton newsShare;

  @Nullable
  public final TextView newsSharedCount;

  @Nullable
  public final View newsSharedLayout;

  @NonNull
  public final TextView newsTitle;

  /**
   * Nested binding over the post_count_base subtree, or null when that subtree is absent; in that
   * case ItemHomePagePostCountBinding.bind is never called.
   */
  @Nullable
  public final ItemHomePagePostCountBinding postCountBase;

  /**
   * Always set, because a missing time_author_area aborts bind. Its three text views are then
   * required by ItemBaseTimeAuthorBinding.bind.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  @Nullable
  public final Barrier timeBarrier;

  private ItemAuthorPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookmarkIcon, @Nullable View divider, @Nullable View divider2,
      @Nullable View divider3, @NonNull TextView duration, @NonNull ImageView iconPlay,
      @Nullable TextView newsCategory, @Nullable ImageView newsCategoryIcon,
      @Nullable ImageButton newsComment, @Nullable TextView newsCommentCount,
      @NonNull ImageView newsImage, @Nullable View newsReadLayout, @Nullable ImageButton newsShare,
      @Nullable TextView newsSharedCount, @Nullable View newsSharedLayout,
      @NonNull TextView newsTitle, @Nullable ItemHomePagePostCountBinding postCountBase,
      @NonNull ItemBaseTimeAuthorBinding timeAuthorArea, @Nullable Barrier timeBarrier) {
    this.rootView = rootView;
    this.bookmarkIcon = bookmarkIcon;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.duration = duration;
    this.iconPlay = iconPlay;
    this.newsCategory = newsCategory;
    this.newsCategoryIcon = newsCategoryIcon;
    this.newsComment = newsComment;
    this.newsCommentCount = newsCommentCount;
    this.newsImage = newsImage;
    this.newsReadLayout = newsReadLayout;
    this.newsShare = newsShare;
    this.newsSharedCount = newsSharedCount;
    this.newsSharedLayout = newsSharedLayout;
    this.newsTitle = newsTitle;
    this.postCountBase = postCountBase;
    this.timeAuthorArea = timeAuthorArea;
    this.timeBarrier = timeBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthorPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no LayoutParams from its XML layout_ attributes
    // and stays detached. Use the three-argument overload with a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthorPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. With true, LayoutInflater would return parent
    // instead of the inflated root, and bind would then search and cast the wrong view. parent is
    // still passed so the root's LayoutParams are generated from it.
    View root = inflater.inflate(R.layout.item_author_post, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthorPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup that returns null breaks out of this block while id still holds the
    // failing resource id, so one throw after the block serves every required view. Reaching the
    // return means all required views were found.
    missingId: {
      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.news_category;
      TextView newsCategory = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_category_icon;
      ImageView newsCategoryIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_comment;
      ImageButton newsComment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_comment_count;
      TextView newsCommentCount = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_image;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      id = R.id.news_read_layout;
      View newsReadLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_share;
      ImageButton newsShare = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_shared_count;
      TextView newsSharedCount = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_shared_layout;
      View newsSharedLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      ItemHomePagePostCountBinding binding_postCountBase;
      if (postCountBase != null) {
        binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);
      } else {
        binding_postCountBase = null;
      }

      // If time_author_area exists but lacks news_author, news_text_divider or news_time, the
      // exception comes from ItemBaseTimeAuthorBinding.bind and names that inner id, not
      // time_author_area.
      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      id = R.id.time_barrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);

      return new ItemAuthorPostBinding((ConstraintLayout) rootView, bookmarkIcon, divider, divider2,
          divider3, duration, iconPlay, newsCategory, newsCategoryIcon, newsComment,
          newsCommentCount, newsImage, newsReadLayout, newsShare, newsSharedCount, newsSharedLayout,
          newsTitle, binding_postCountBase, binding_timeAuthorArea, timeBarrier);
    }
    // Turns the last attempted id into its full package:id/entry resource name. For example, when
    // both duration and news_title are missing, the message names duration, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
