/*
 * Binds the article_item_embed_webview3 layout: a FrameLayout root holding a MaterialCardView.
 * Either inflate overload inflates the layout and hands its root to bind, which finds the card by
 * id, throws naming it if absent, and otherwise builds the binding. The same root object fills
 * both the private rootView_ returned by getRoot and the public rootView field.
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

import com.google.android.material.card.MaterialCardView;
import com.lorlevex.R;

public final class ArticleItemEmbedWebview3Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind gives it the same object as the public rootView field.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Public access to the root under its layout name; identical to getRoot() for every instance
   * bind creates.
   */
  @NonNull
  public final FrameLayout rootView;

  private ArticleItemEmbedWebview3Binding(@NonNull FrameLayout rootView_,
      @NonNull MaterialCardView cardView, @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.cardView = cardView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ArticleItemEmbedWebview3Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemEmbedWebview3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching is the separate addView step, which needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.article_item_embed_webview3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemEmbedWebview3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The card lookup is the only check, so a break always means card_view is missing.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The cast comes after the card check, so a missing card is reported before a wrong root
      // type would raise ClassCastException.
      FrameLayout rootView_ = (FrameLayout) rootView;

      return new ArticleItemEmbedWebview3Binding(rootView_, cardView, rootView_);
    }
    // The int id is converted to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
