/*
 * Binds the item_article_recommended_video_youtube layout: a ConstraintLayout root with avatar,
 * name, time and title views and a video area whose children are bound through
 * ItemBaseVideoYoutubeBinding. Either inflate overload ends in bind, which looks up the five
 * children in order. If one is absent, bind throws at once with that child's resource name.
 * Otherwise it passes the video area's view to the nested binding and returns a holder of final
 * fields.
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

public final class ItemArticleRecommendedVideoYoutubeBinding implements ViewBinding {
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
   * Holds the nested binding rather than the area view, so callers reach the video area's children
   * as videoArea's fields.
   */
  @NonNull
  public final ItemBaseVideoYoutubeBinding videoArea;

  private ItemArticleRecommendedVideoYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleRecommendedAvatar, @NonNull TextView articleRecommendedName,
      @NonNull TextView articleRecommendedTime, @NonNull TextView articleRecommendedTitle,
      @NonNull ItemBaseVideoYoutubeBinding videoArea) {
    this.rootView = rootView;
    this.articleRecommendedAvatar = articleRecommendedAvatar;
    this.articleRecommendedName = articleRecommendedName;
    this.articleRecommendedTime = articleRecommendedTime;
    this.articleRecommendedTitle = articleRecommendedTitle;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRecommendedVideoYoutubeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent yields a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedVideoYoutubeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_article_recommended_video_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedVideoYoutubeBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the return and reaches the throw, with id holding the id
    // that failed. For example, a layout without video_area ends with id equal to R.id.video_area.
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

      id = R.id.video_area;
      // Found as a plain View because the nested binding on the next line resolves its typed
      // children.
      View videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }
      ItemBaseVideoYoutubeBinding binding_videoArea = ItemBaseVideoYoutubeBinding.bind(videoArea);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemArticleRecommendedVideoYoutubeBinding((ConstraintLayout) rootView,
          articleRecommendedAvatar, articleRecommendedName, articleRecommendedTime,
          articleRecommendedTitle, binding_videoArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the package:type/entry name of the failing id in the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
