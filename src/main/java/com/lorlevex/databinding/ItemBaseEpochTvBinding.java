/*
 * Binds a post-card layout whose six children are all required: a title, bookmark icon, author,
 * separator text, time and a nested count area. inflate builds the tree from its layout resource
 * and passes the root to bind. bind resolves each id in turn, throws on the first one missing, and
 * then wraps the count area with ItemHomePagePostCountBinding.bind. Fields never change after
 * construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemBaseEpochTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final TextView newsAuthor;

  @NonNull
  public final TextView newsTextDivider;

  @NonNull
  public final TextView newsTime;

  /**
   * Non-null because bind aborts when post_count_base is absent, before the nested bind runs.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  private ItemBaseEpochTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleTitle, @NonNull ImageView bookmarkIcon,
      @NonNull TextView newsAuthor, @NonNull TextView newsTextDivider, @NonNull TextView newsTime,
      @NonNull ItemHomePagePostCountBinding postCountBase) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.bookmarkIcon = bookmarkIcon;
    this.newsAuthor = newsAuthor;
    this.newsTextDivider = newsTextDivider;
    this.newsTime = newsTime;
    this.postCountBase = postCountBase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseEpochTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseEpochTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. The manual
    // addView below handles attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_base_epoch_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseEpochTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view. For
    // example, with both news_author and news_time missing, the message reports news_author.
    missingId: {
      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.news_author;
      TextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newsAuthor == null) {
        break missingId;
      }

      id = R.id.news_text_divider;
      TextView newsTextDivider = ViewBindings.findChildViewById(rootView, id);
      if (newsTextDivider == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Runs only after every required view of this layout is found, so a missing outer view is
      // reported before the nested binding is attempted.
      ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ItemBaseEpochTvBinding((ConstraintLayout) rootView, articleTitle, bookmarkIcon,
          newsAuthor, newsTextDivider, newsTime, binding_postCountBase);
    }
    // getResourceName yields the package:id/entry form of the id left by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
