/*
 * Binds the item_article_recommended_video_default layout: a ConstraintLayout root with avatar,
 * name, time and title views, two comment views that may be absent, and a video area bound through
 * ItemBaseVideoDefaultBinding. bind finds the four required views and the video area by id, giving
 * up at the first absent one with a NullPointerException that names it. The two comment views are
 * looked up without that check and may end up null. The video area's view is passed to
 * ItemBaseVideoDefaultBinding.bind, and the resulting nested binding is stored, so callers reach
 * its children through videoArea.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemArticleRecommendedVideoDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleRecommendedAvatar;

  @NonNull
  public final TextView articleRecommendedName;

  @NonNull
  public final TextView articleRecommendedTime;

  @NonNull
  public final TextView articleRecommendedTitle;

  /**
   * Null when the inflated layout has no news_comment view, so callers must null-check it before
   * setting listeners.
   */
  @Nullable
  public final ImageButton newsComment;

  /**
   * Null when the layout lacks news_comment_count; check it before setting text.
   */
  @Nullable
  public final TextView newsCommentCount;

  /**
   * A nested binding rather than a plain view; its own fields describe the video area's children.
   */
  @NonNull
  public final ItemBaseVideoDefaultBinding videoArea;

  private ItemArticleRecommendedVideoDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleRecommendedAvatar, @NonNull TextView articleRecommendedName,
      @NonNull TextView articleRecommendedTime, @NonNull TextView articleRecommendedTitle,
      @Nullable ImageButton newsComment, @Nullable TextView newsCommentCount,
      @NonNull ItemBaseVideoDefaultBinding videoArea) {
    this.rootView = rootView;
    this.articleRecommendedAvatar = articleRecommendedAvatar;
    this.articleRecommendedName = articleRecommendedName;
    this.articleRecommendedTime = articleRecommendedTime;
    this.articleRecommendedTitle = articleRecommendedTitle;
    this.newsComment = newsComment;
    this.newsCommentCount = newsCommentCount;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRecommendedVideoDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedVideoDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView below rather than by the inflater, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_article_recommended_video_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedVideoDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so a break leaves id naming the absent view; for
    // example, a missing title leaves id equal to R.id.article_recommended_title for the message
    // below.
    missingId: {
      id = R.id.article_recommended_avatar;
      ImageView articleRecommendedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedAvatar == null) {
        break missingId;
      }

      id = R.id.article_recommended_name;
      TextView articleRecommendedName = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedName == null) {
        break missingId;
      }

      id = R.id.article_recommended_time;
      TextView articleRecommendedTime = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedTime == null) {
        break missingId;
      }

      id = R.id.article_recommended_title;
      TextView articleRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedTitle == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      ImageButton newsComment = ViewBindings.findChildViewById(rootView, R.id.news_comment);

      // These lookups pass the id directly instead of through id, so an absent comment view never
      // leads to the exception; it only leaves that field null.
      TextView newsCommentCount = ViewBindings.findChildViewById(rootView, R.id.news_comment_count);

      id = R.id.video_area;
      // Looked up as a plain View because its children are resolved by the nested binding on the
      // next line, not here.
      View videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }
      ItemBaseVideoDefaultBinding binding_videoArea = ItemBaseVideoDefaultBinding.bind(videoArea);

      // Casting the root to ConstraintLayout makes bind accept only layouts with that root type.
      return new ItemArticleRecommendedVideoDefaultBinding((ConstraintLayout) rootView,
          articleRecommendedAvatar, articleRecommendedName, articleRecommendedTime,
          articleRecommendedTitle, newsComment, newsCommentCount, binding_videoArea);
    }
    // getResourceName gives the package:type/entry name of whichever required id was last stored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
