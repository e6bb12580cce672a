/*
 * Binds the item_offer_review_item layout: a ConstraintLayout root holding a plain View under the
 * background id and three TextViews, reviewAuthor, reviewContent and reviewTitle. inflate creates
 * the tree, and bind finds each child by id in that order, either building the holder or throwing
 * a NullPointerException naming the first one missing. The fields are final, so one holder stays
 * tied to one inflated tree.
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

public final class ItemOfferReviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class placed at the background id is accepted.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView reviewAuthor;

  @NonNull
  public final TextView reviewContent;

  @NonNull
  public final TextView reviewTitle;

  private ItemOfferReviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull TextView reviewAuthor, @NonNull TextView reviewContent,
      @NonNull TextView reviewTitle) {
    this.rootView = rootView;
    this.background = background;
    this.reviewAuthor = reviewAuthor;
    this.reviewContent = reviewContent;
    this.reviewTitle = reviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_offer_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferReviewItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // background is checked first, so if every child were absent the message would name
    // background.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.review_author;
      TextView reviewAuthor = ViewBindings.findChildViewById(rootView, id);
      if (reviewAuthor == null) {
        break missingId;
      }

      id = R.id.review_content;
      TextView reviewContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.review_title;
      TextView reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a ConstraintLayout, which is reached only after
      // all four children were found.
      return new ItemOfferReviewItemBinding((ConstraintLayout) rootView, background, reviewAuthor,
          reviewContent, reviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
