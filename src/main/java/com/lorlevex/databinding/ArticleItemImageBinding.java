/*
 * Holds the FrameLayout root of the article_item_image layout and its article_image child, typed
 * as PEWImageView. Inflating hands the new tree to bind, which finds that child or throws a
 * NullPointerException with its resource name.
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
import com.lorlevex.news.view.PEWImageView;

public final class ArticleItemImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PEWImageView articleImage;

  private ArticleItemImageBinding(@NonNull FrameLayout rootView,
      @NonNull PEWImageView articleImage) {
    this.rootView = rootView;
    this.articleImage = articleImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The later addView attaches the view and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.article_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemImageBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.article_image;
      // The assignment casts the found view to PEWImageView, so an article_image of a different
      // class throws ClassCastException.
      PEWImageView articleImage = ViewBindings.findChildViewById(rootView, id);
      if (articleImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ArticleItemImageBinding((FrameLayout) rootView, articleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
