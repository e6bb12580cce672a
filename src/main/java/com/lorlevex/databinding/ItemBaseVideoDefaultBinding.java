/*
 * Binds the default video item layout: a FrameLayout root holding a thumbnail, a play icon, a
 * loading progress bar and a SimplePlayerView. inflate builds the tree from
 * R.layout.item_base_video_default, and bind finds the four views in a fixed order. If one is
 * missing, bind throws a NullPointerException naming the first missing id. Unlike the fragment
 * bindings, this root is typed and cast as a FrameLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;

/**
 * Binding for item_base_video_default, included as video_area: the thumbnail and play icon over a
 * muted player without controller.
 */
public final class ItemBaseVideoDefaultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  private ItemBaseVideoDefaultBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconPlay,
      @NonNull ProgressBar loadingProgressbar, @NonNull ImageView thumbnail,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.loadingProgressbar = loadingProgressbar;
    this.thumbnail = thumbnail;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseVideoDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseVideoDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below attaches when asked, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_base_video_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseVideoDefaultBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block breaks on the first null lookup, with id still set to that lookup's id.
    // For example, without video_player_view the first three lookups succeed and the message names
    // video_player_view.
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

      id = R.id.video_player_view;
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails this cast with
      // ClassCastException, even when all four children were found.
      return new ItemBaseVideoDefaultBinding((FrameLayout) rootView, iconPlay, loadingProgressbar,
          thumbnail, videoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
