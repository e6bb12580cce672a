/*
 * Binds item_video_youtube, whose ConstraintLayout root has one required child, video_area,
 * exposed only through a nested ItemBaseVideoYoutubeBinding. bind finds that child, wraps it and
 * builds the binding. If the child is absent, bind throws a NullPointerException that names the
 * id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemVideoYoutubeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding, not the raw view; callers reach the views under video_area through
   * it.
   */
  @NonNull
  public final ItemBaseVideoYoutubeBinding videoArea;

  private ItemVideoYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemBaseVideoYoutubeBinding videoArea) {
    this.rootView = rootView;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching through addView keeps root as the
    // layout's own view, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.item_video_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoYoutubeBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id that can reach the error path is R.id.video_area.
    missingId: {
      id = R.id.video_area;
      View videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }
      // Wraps the found view; any exception from the nested bind passes out of this method
      // unchanged.
      ItemBaseVideoYoutubeBinding binding_videoArea = ItemBaseVideoYoutubeBinding.bind(videoArea);

      return new ItemVideoYoutubeBinding((ConstraintLayout) rootView, binding_videoArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
