/*
 * Binds the article_item_blockquote layout, a FrameLayout root holding a text view and a marker
 * view. The inflate overloads inflate the layout and pass its root to bind, and bind can also be
 * called on a view inflated elsewhere. bind finds both children by id and throws naming the first
 * missing one; the root must be a FrameLayout.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleItemBlockquoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView articleText;

  @NonNull
  public final View quoteMarker;

  private ArticleItemBlockquoteBinding(@NonNull FrameLayout rootView,
      @NonNull TextView articleText, @NonNull View quoteMarker) {
    this.rootView = rootView;
    this.articleText = articleText;
    this.quoteMarker = quoteMarker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemBlockquoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemBlockquoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout params; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_item_blockquote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemBlockquoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // article_text is checked before quote_marker, so when both are absent the message names
    // article_text.
    missingId: {
      id = R.id.article_text;
      TextView articleText = ViewBindings.findChildViewById(rootView, id);
      if (articleText == null) {
        break missingId;
      }

      id = R.id.quote_marker;
      View quoteMarker = ViewBindings.findChildViewById(rootView, id);
      if (quoteMarker == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a FrameLayout.
      return new ArticleItemBlockquoteBinding((FrameLayout) rootView, articleText, quoteMarker);
    }
    // Builds the exception message from the resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
