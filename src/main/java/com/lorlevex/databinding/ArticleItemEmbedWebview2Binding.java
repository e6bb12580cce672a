/*
 * Binds the article_item_embed_webview2 layout, a FrameLayout root with a MaterialCardView child.
 * The inflate overloads inflate the layout and call bind on its root; bind finds the card by id
 * and throws if it is absent. The root is exposed twice: privately as rootView_ for getRoot and
 * publicly as the rootView field, and bind passes the same FrameLayout to both, so the two always
 * refer to one object.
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

public final class ArticleItemEmbedWebview2Binding implements ViewBinding {
  /**
   * Backs getRoot; named with a trailing underscore because the public field below already uses
   * rootView.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Public alias of the root; on the bind path it is the same object as rootView_.
   */
  @NonNull
  public final FrameLayout rootView;

  private ArticleItemEmbedWebview2Binding(@NonNull FrameLayout rootView_,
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
  public static ArticleItemEmbedWebview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemEmbedWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only influences the root's layout params here; an explicit addView follows when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.article_item_embed_webview2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemEmbedWebview2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If card_view is absent, the break skips the cast and the exception names card_view.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Cast once and passed twice below, so getRoot() and the rootView field return the same
      // FrameLayout; a non-FrameLayout root throws ClassCastException here.
      FrameLayout rootView_ = (FrameLayout) rootView;

      return new ArticleItemEmbedWebview2Binding(rootView_, cardView, rootView_);
    }
    // Resource name of the missing id, used in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
