/*
 * Binds a featured video row on a ConstraintLayout that pairs article text, an author avatar and a
 * post count section with a thumbnail, play icon, progress bar and a player inside a video area.
 * bind checks nine ids in a fixed order, from article_title to video_player_view. The first
 * missing one ends the search with a NullPointerException naming it. The post count section is
 * handed to ItemHomePageHorizontalPostCountBinding.bind, so callers reach its views through a
 * nested binding.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemEpochTvFeaturedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final CircleImageView authorAvatar;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView newsTime;

  /**
   * A nested binding built from the view with id post_count_base, not that view itself.
   */
  @NonNull
  public final ItemHomePageHorizontalPostCountBinding postCountBase;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  private ItemEpochTvFeaturedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleTitle, @NonNull CircleImageView authorAvatar,
      @NonNull ImageView iconPlay, @NonNull ProgressBar loadingProgressbar,
      @NonNull TextView newsTime, @NonNull ItemHomePageHorizontalPostCountBinding postCountBase,
      @NonNull ImageView thumbnail, @NonNull FrameLayout videoArea,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.authorAvatar = authorAvatar;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.newsTime = newsTime;
    this.postCountBase = postCountBase;
    this.thumbnail = thumbnail;
    this.videoArea = videoArea;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the row gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpochTvFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the row; the parent only lends layout params, and
    // attaching is done below when requested.
    View root = inflater.inflate(R.layout.item_epoch_tv_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvFeaturedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup; a null result breaks out with id still pointing
    // at the failed lookup, skipping every later one.
    missingId: {
      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.author_avatar;
      CircleImageView authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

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

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      // Typed as View because only the nested binding uses it.
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before the thumbnail and
      // later views are looked up.
      ItemHomePageHorizontalPostCountBinding binding_postCountBase = ItemHomePageHorizontalPostCountBinding.bind(postCountBase);

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_area;
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemEpochTvFeaturedBinding((ConstraintLayout) rootView, articleTitle, authorAvatar,
          iconPlay, loadingProgressbar, newsTime, binding_postCountBase, thumbnail, videoArea,
          videoPlayerView);
    }
    // If news_time is missing, lookups stop right after the progress bar is found, and the message
    // ends in id/news_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
