/*
 * Wraps the widget_youtube_container layout, whose root is itself the YouTubePlayerContainerView.
 * No child lookup happens, and container and the root are the same object.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubePlayerContainerView;
import com.lorlevex.R;

public final class WidgetYoutubeContainerBinding implements ViewBinding {
  @NonNull
  private final YouTubePlayerContainerView rootView;

  @NonNull
  public final YouTubePlayerContainerView container;

  private WidgetYoutubeContainerBinding(@NonNull YouTubePlayerContainerView rootView,
      @NonNull YouTubePlayerContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public YouTubePlayerContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetYoutubeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetYoutubeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. parent must be non-null when attachToParent is true, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.widget_youtube_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetYoutubeContainerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected explicitly with a message
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is any other view class.
    YouTubePlayerContainerView container = (YouTubePlayerContainerView) rootView;

    return new WidgetYoutubeContainerBinding((YouTubePlayerContainerView) rootView, container);
  }
}
