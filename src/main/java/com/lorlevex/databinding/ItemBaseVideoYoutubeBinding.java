/*
 * Binds the YouTube video item layout: a FrameLayout root with a title, a bookmark icon, a
 * featured label, a play icon, a time text and a video thumbnail. inflate builds
 * R.layout.item_base_video_youtube and passes the root to bind. bind looks up the six ids in a
 * fixed order and returns a binding only when all are present; otherwise it throws with the name
 * of the first missing id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

/**
 * Binding for item_base_video_youtube, included as video_area by the YouTube video items.
 */
public final class ItemBaseVideoYoutubeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final TextView featuredLabel;

  /**
   * Looked up through R.id.icon_play, the same id name the default video item uses, so both
   * bindings search for the same int id.
   */
  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final ImageView videoThumbnail;

  private ItemBaseVideoYoutubeBinding(@NonNull FrameLayout rootView, @NonNull TextView articleTitle,
      @NonNull ImageView bookmarkIcon, @NonNull TextView featuredLabel, @NonNull ImageView iconPlay,
      @NonNull TextView newsTime, @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.bookmarkIcon = bookmarkIcon;
    this.featuredLabel = featuredLabel;
    this.iconPlay = iconPlay;
    this.newsTime = newsTime;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false; the attach happens only through the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_base_video_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseVideoYoutubeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it names the failed view. For
    // example, a layout lacking both news_time and video_thumbnail stops at news_time, the fifth
    // lookup.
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

      id = R.id.featured_label;
      TextView featuredLabel = ViewBindings.findChildViewById(rootView, id);
      if (featuredLabel == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check; a different root type throws
      // ClassCastException here.
      return new ItemBaseVideoYoutubeBinding((FrameLayout) rootView, articleTitle, bookmarkIcon,
          featuredLabel, iconPlay, newsTime, videoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
