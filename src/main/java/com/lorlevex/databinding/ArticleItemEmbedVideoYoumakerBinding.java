/*
 * Binds the article_item_embed_video_youmaker layout: a play icon, loading progress bar,
 * thumbnail, duration text and a CustomPlayerView inside a ConstraintLayout root. The inflate
 * overloads inflate the layout and pass its root to bind; bind looks up five children by id in
 * field order and throws naming the first one missing. The videoArea field is not a separate
 * child: bind fills it with the root itself, so videoArea and getRoot() refer to the same object.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.CustomPlayerView;
import com.lorlevex.R;

public final class ArticleItemEmbedVideoYoumakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Same object as rootView, reached under a second name; see bind.
   */
  @NonNull
  public final ConstraintLayout videoArea;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final CustomPlayerView videoPlayerView;

  private ArticleItemEmbedVideoYoumakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPlay, @NonNull ProgressBar loadingProgressbar,
      @NonNull ImageView thumbnail, @NonNull ConstraintLayout videoArea,
      @NonNull TextView videoDuration, @NonNull CustomPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.thumbnail = thumbnail;
    this.videoArea = videoArea;
    this.videoDuration = videoDuration;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemEmbedVideoYoumakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemEmbedVideoYoumakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; parent only supplies layout params, and attaching when
    // requested needs a non-null parent.
    View root = inflater.inflate(R.layout.article_item_embed_video_youmaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemEmbedVideoYoumakerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so on break the exception names the view that was absent, for
    // example video_duration if the first three lookups succeeded.
    missingId: {
      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // No lookup is done for videoArea: the root is cast directly, so this cast throws
      // ClassCastException before the duration and player lookups run if the root is not a
      // ConstraintLayout.
      ConstraintLayout videoArea = (ConstraintLayout) rootView;

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      CustomPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // rootView is cast again for the root field and yields the same object passed as videoArea.
      return new ArticleItemEmbedVideoYoumakerBinding((ConstraintLayout) rootView, iconPlay,
          loadingProgressbar, thumbnail, videoArea, videoDuration, videoPlayerView);
    }
    // The resource name of the failed id is used in the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
