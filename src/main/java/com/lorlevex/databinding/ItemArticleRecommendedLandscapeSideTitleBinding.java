/*
 * Binds the item_article_recommended_landscape_side_title layout: a ConstraintLayout root holding
 * a title, an authors line, like and share image buttons each paired with a count text view, and a
 * ShapeableImageView thumbnail. A caller inflates the layout with either inflate overload, or
 * hands an existing root to bind directly. bind resolves all seven children in declaration order
 * and gives up at the first absent one, throwing a NullPointerException named after that id.
 * Otherwise it returns a holder whose public final fields let callers fill the texts and set click
 * listeners on the two buttons.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.lorlevex.R;

public final class ItemArticleRecommendedLandscapeSideTitleBinding implements ViewBinding {
  /**
   * Private so that the root is reached only through getRoot, the method the ViewBinding interface
   * defines.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleRecommendedTitle;

  @NonNull
  public final TextView authors;

  @NonNull
  public final ImageButton newsLike;

  @NonNull
  public final TextView newsLikedCount;

  @NonNull
  public final ImageButton newsShare;

  @NonNull
  public final TextView newsSharedCount;

  @NonNull
  public final ShapeableImageView thumbnail;

  private ItemArticleRecommendedLandscapeSideTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleRecommendedTitle, @NonNull TextView authors,
      @NonNull ImageButton newsLike, @NonNull TextView newsLikedCount,
      @NonNull ImageButton newsShare, @NonNull TextView newsSharedCount,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.articleRecommendedTitle = articleRecommendedTitle;
    this.authors = authors;
    this.newsLike = newsLike;
    this.newsLikedCount = newsLikedCount;
    this.newsShare = newsShare;
    this.newsSharedCount = newsSharedCount;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRecommendedLandscapeSideTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload is for callers with no container at hand: the root is inflated without parent
    // layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedLandscapeSideTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, because attaching is done by
    // the addView below. A non-null parent still shapes the root's layout params, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_article_recommended_landscape_side_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedLandscapeSideTitleBinding bind(@NonNull View rootView) {
    int id;
    // The break statements jump past the return to the throw below, with id still holding the last
    // id tried. If newsShare is absent, for instance, id equals R.id.news_share and the message
    // names it; the lookups after it are never reached.
    missingId: {
      id = R.id.article_recommended_title;
      TextView articleRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedTitle == null) {
        break missingId;
      }

      id = R.id.authors;
      TextView authors = ViewBindings.findChildViewById(rootView, id);
      if (authors == null) {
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

      id = R.id.thumbnail;
      // findChildViewById is generic, so the declared type decides the cast. The view with this id
      // must be a ShapeableImageView or a ClassCastException follows.
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only roots of that type.
      return new ItemArticleRecommendedLandscapeSideTitleBinding((ConstraintLayout) rootView,
          articleRecommendedTitle, authors, newsLike, newsLikedCount, newsShare, newsSharedCount,
          thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
