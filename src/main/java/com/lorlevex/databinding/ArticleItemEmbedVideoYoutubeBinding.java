/*
 * Binds the article_item_embed_video_youtube layout, a FrameLayout root containing an included
 * video area. The inflate overloads inflate the layout and call bind on its root. bind finds the
 * video_area view and wraps it in an ItemBaseVideoYoutubeBinding, so callers reach the included
 * views through the nested videoArea binding rather than through fields of this class.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemEmbedVideoYoutubeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for the included layout rather than a plain view; its root is the view found
   * under video_area.
   */
  @NonNull
  public final ItemBaseVideoYoutubeBinding videoArea;

  private ArticleItemEmbedVideoYoutubeBinding(@NonNull FrameLayout rootView,
      @NonNull ItemBaseVideoYoutubeBinding videoArea) {
    this.rootView = rootView;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemEmbedVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemEmbedVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, only gives the root layout params here; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.article_item_embed_video_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemEmbedVideoYoutubeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.video_area;
      // Found as a plain View because it is handed to the nested bind, not stored directly.
      View videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }
      // Runs only after video_area was found, so the nested bind never receives null from this
      // path.
      ItemBaseVideoYoutubeBinding binding_videoArea = ItemBaseVideoYoutubeBinding.bind(videoArea);

      // The root is cast to FrameLayout, so any other root type throws ClassCastException.
      return new ArticleItemEmbedVideoYoutubeBinding((FrameLayout) rootView, binding_videoArea);
    }
    // id can only be video_area here, since it is the only lookup that breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
