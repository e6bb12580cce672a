/*
 * Binds a live-post layout that combines a video area with a SimplePlayerView, thumbnail and play
 * icon, text views for the label, time and title, a FrameLayout for a chat web view, and an
 * included post-count block. inflate inflates the layout and calls bind, and bind also accepts a
 * view inflated elsewhere. bind resolves each id in turn; the post-count view is wrapped in its
 * own binding class instead of being exposed raw. Any id that cannot be found stops binding with a
 * NullPointerException naming it.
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

public final class ItemEpochTvLivePostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final TextView liveLabel;

  /**
   * Held as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View livePostView;

  /**
   * A FrameLayout used only as a container; this class finds it but adds nothing to it.
   */
  @NonNull
  public final FrameLayout livechatWebviewContainer;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final TextView newsTime;

  /**
   * A nested binding, not a View: callers reach the included block's children through this
   * object's own fields.
   */
  @NonNull
  public final ItemHomePageHorizontalPostCountBinding postCountBase;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  /**
   * Private; bind is the only caller and passes the nested binding already built.
   */
  private ItemEpochTvLivePostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPlay, @NonNull TextView liveLabel, @NonNull View livePostView,
      @NonNull FrameLayout livechatWebviewContainer, @NonNull ProgressBar loadingProgressbar,
      @NonNull TextView newsTime, @NonNull ItemHomePageHorizontalPostCountBinding postCountBase,
      @NonNull ConstraintLayout sectionLayout, @NonNull ImageView thumbnail, @NonNull TextView title,
      @NonNull FrameLayout videoArea, @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.liveLabel = liveLabel;
    this.livePostView = livePostView;
    this.livechatWebviewContainer = livechatWebviewContainer;
    this.loadingProgressbar = loadingProgressbar;
    this.newsTime = newsTime;
    this.postCountBase = postCountBase;
    this.sectionLayout = sectionLayout;
    this.thumbnail = thumbnail;
    this.title = title;
    this.videoArea = videoArea;
    this.videoPlayerView = videoPlayerView;
  }

  /**
   * Same object as sectionLayout, since bind hands the root view to both.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvLivePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching so parent only lends layout params; attachToParent
   * true with a null parent is not allowed because addView is then called on it.
   */
  @NonNull
  public static ItemEpochTvLivePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epoch_tv_live_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvLivePostBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so after a break id points at the missing view; with the
    // first six present and post_count_base absent, the message names post_count_base.
    missingId: {
      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.live_post_view;
      View livePostView = ViewBindings.findChildViewById(rootView, id);
      if (livePostView == null) {
        break missingId;
      }

      id = R.id.livechat_webview_container;
      FrameLayout livechatWebviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (livechatWebviewContainer == null) {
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
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // The nested bind runs immediately after the container is found, so the included layout's
      // own views are resolved before thumbnail and the rest are looked up here.
      ItemHomePageHorizontalPostCountBinding binding_postCountBase = ItemHomePageHorizontalPostCountBinding.bind(postCountBase);

      // The root serves as sectionLayout without a search; a non-ConstraintLayout root makes this
      // cast throw ClassCastException.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // Only reached once every lookup succeeded and the nested binding was built.
      return new ItemEpochTvLivePostBinding((ConstraintLayout) rootView, iconPlay, liveLabel,
          livePostView, livechatWebviewContainer, loadingProgressbar, newsTime,
          binding_postCountBase, sectionLayout, thumbnail, title, videoArea, videoPlayerView);
    }
    // The numeric id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
