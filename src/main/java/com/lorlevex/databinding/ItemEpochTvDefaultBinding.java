/*
 * Binds a video row built on a ConstraintLayout: a nested content section, a divider, a play icon,
 * a progress bar, a thumbnail, and a player inside a video area. bind resolves these in a fixed
 * order and stops at the first missing one, throwing with that view's resource name. The nested
 * section is wrapped by its own binding class before the remaining lookups run. Both inflate
 * overloads end in bind, and the row is attached to a parent only when asked.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

public final class ItemEpochTvDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a raw view, produced by ItemBaseEpochTvBinding.bind on the view
   * with id content; its children are reached through it.
   */
  @NonNull
  public final ItemBaseEpochTvBinding content;

  @NonNull
  public final View epochTvDivider;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  private ItemEpochTvDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemBaseEpochTvBinding content, @NonNull View epochTvDivider,
      @NonNull ImageView iconPlay, @NonNull ProgressBar loadingProgressbar,
      @NonNull ImageView thumbnail, @NonNull FrameLayout videoArea,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.content = content;
    this.epochTvDivider = epochTvDivider;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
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
  public static ItemEpochTvDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpochTvDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the row and not the parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.item_epoch_tv_default, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.content;
      // Looked up as a plain View and only then handed to the nested binding class.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Runs before the later lookups, so any exception raised by the nested bind surfaces before
      // a missing divider or icon would be reported.
      ItemBaseEpochTvBinding binding_content = ItemBaseEpochTvBinding.bind(content);

      id = R.id.epoch_tv_divider;
      View epochTvDivider = ViewBindings.findChildViewById(rootView, id);
      if (epochTvDivider == null) {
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

      // Reaching this point means all seven lookups succeeded; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ItemEpochTvDefaultBinding((ConstraintLayout) rootView, binding_content,
          epochTvDivider, iconPlay, loadingProgressbar, thumbnail, videoArea, videoPlayerView);
    }
    // For example, if video_area is absent, id still equals R.id.video_area and the message ends
    // in id/video_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
