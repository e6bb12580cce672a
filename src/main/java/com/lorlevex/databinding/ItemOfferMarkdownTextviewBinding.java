/*
 * Binds the item_offer_markdown_textview layout: a ConstraintLayout root holding one TextView with
 * the markdownView id. inflate creates the tree, and bind resolves that child and returns a holder
 * or throws a NullPointerException naming the missing id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferMarkdownTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView markdownView;

  private ItemOfferMarkdownTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView markdownView) {
    this.rootView = rootView;
    this.markdownView = markdownView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferMarkdownTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferMarkdownTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root rather than parent, which bind
    // requires; attachment, if asked for, follows through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_offer_markdown_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferMarkdownTextviewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // With only one lookup, any failure message names markdownView.
    missingId: {
      id = R.id.markdownView;
      TextView markdownView = ViewBindings.findChildViewById(rootView, id);
      if (markdownView == null) {
        break missingId;
      }

      // The field here is a plain TextView, while the markdown webview binding maps the same id to
      // a MarkdownView.
      return new ItemOfferMarkdownTextviewBinding((ConstraintLayout) rootView, markdownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
