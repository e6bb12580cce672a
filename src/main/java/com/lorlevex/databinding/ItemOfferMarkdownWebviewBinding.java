/*
 * Binds the item_offer_markdown_webview layout, exposing its ConstraintLayout root and a
 * MarkdownView child. bind looks the child up by id and casts it to MarkdownView, so the layout
 * must place that view class under the markdownView id or binding fails.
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
import com.lorlevex.news.offer.view.MarkdownView;

public final class ItemOfferMarkdownWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MarkdownView markdownView;

  private ItemOfferMarkdownWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MarkdownView markdownView) {
    this.rootView = rootView;
    this.markdownView = markdownView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferMarkdownWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferMarkdownWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, so bind receives that
    // root rather than parent; a true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_offer_markdown_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferMarkdownWebviewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.markdownView;
      // A view with id markdownView that is not a MarkdownView throws ClassCastException at this
      // assignment rather than the missing-view error.
      MarkdownView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      return new ItemOfferMarkdownWebviewBinding((ConstraintLayout) rootView, markdownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
