/*
 * Wraps the article_item_embed_webview4 layout in typed fields: a FrameLayout root that holds a
 * placeholder view and a ProgressBar. Both inflate overloads build the tree and pass it to bind.
 * bind finds each child by id and throws if one is absent.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemEmbedWebview4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final View placeholderImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the same FrameLayout as rootView_, because bind passes one object for both.
   */
  @NonNull
  public final FrameLayout rootView;

  private ArticleItemEmbedWebview4Binding(@NonNull FrameLayout rootView_,
      @NonNull View placeholderImage, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.placeholderImage = placeholderImage;
    this.progressBar = progressBar;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ArticleItemEmbedWebview4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemEmbedWebview4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching happens below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.article_item_embed_webview4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemEmbedWebview4Binding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.placeholder_image;
      View placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout rootLayout = (FrameLayout) rootView;
      return new ArticleItemEmbedWebview4Binding(rootLayout, placeholderImage, progressBar,
          rootLayout);
    }
    // Reached only by a break, so id names the failed lookup. For example, if placeholder_image
    // exists but progressBar does not, the message carries the resource name of progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
