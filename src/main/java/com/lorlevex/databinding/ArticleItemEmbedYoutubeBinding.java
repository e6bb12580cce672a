/*
 * Binds the article_item_embed_youtube layout to final fields: a FrameLayout root holding a
 * circular channel thumbnail, two ImageViews and a title TextView. The inflate overloads create
 * the tree and delegate to bind. bind resolves all four children by id in a fixed order and builds
 * the holder only when each one is found. Otherwise it throws a NullPointerException naming the
 * first missing id.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ArticleItemEmbedYoutubeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView channelThumb;

  @NonNull
  public final ImageView featuredVideo;

  @NonNull
  public final ImageView topVideo;

  @NonNull
  public final TextView videoTitle;

  private ArticleItemEmbedYoutubeBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView channelThumb, @NonNull ImageView featuredVideo,
      @NonNull ImageView topVideo, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.channelThumb = channelThumb;
    this.featuredVideo = featuredVideo;
    this.topVideo = topVideo;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemEmbedYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemEmbedYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent for layout params but never attaches. Attaching is left to addView, so
    // bind always receives the new root, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.article_item_embed_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemEmbedYoutubeBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.channel_thumb;
      // The generic findChildViewById infers CircleImageView from the assignment, so a view of
      // another type under this id throws ClassCastException.
      CircleImageView channelThumb = ViewBindings.findChildViewById(rootView, id);
      if (channelThumb == null) {
        break missingId;
      }

      id = R.id.featured_video;
      ImageView featuredVideo = ViewBindings.findChildViewById(rootView, id);
      if (featuredVideo == null) {
        break missingId;
      }

      id = R.id.top_video;
      ImageView topVideo = ViewBindings.findChildViewById(rootView, id);
      if (topVideo == null) {
        break missingId;
      }

      // The checks run in this order, so if both top_video and video_title were absent, only
      // top_video would be reported.
      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Any root other than a FrameLayout fails this cast.
      return new ArticleItemEmbedYoutubeBinding((FrameLayout) rootView, channelThumb, featuredVideo,
          topVideo, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
