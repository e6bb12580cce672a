/*
 * Binds the item_offer_review_header layout, exposing a ConstraintLayout root and ratingPoint,
 * starPoint (an AppCompatRatingBar), title and totalRating. Both inflate overloads create the tree
 * and pass it to bind, which resolves the four children in field order and builds the holder, or
 * throws a NullPointerException naming the first one it cannot find. It has the same fields as the
 * second review-header binding, minus subTitle and the separate public root field.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferReviewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ratingPoint;

  @NonNull
  public final AppCompatRatingBar starPoint;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalRating;

  private ItemOfferReviewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ratingPoint, @NonNull AppCompatRatingBar starPoint, @NonNull TextView title,
      @NonNull TextView totalRating) {
    this.rootView = rootView;
    this.ratingPoint = ratingPoint;
    this.starPoint = starPoint;
    this.title = title;
    this.totalRating = totalRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferReviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferReviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the inflater returns the layout's own root;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_offer_review_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferReviewHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // For example, if title is absent, id is R.id.title at the break and the message carries that
    // resource's name, and total_rating is never looked up.
    missingId: {
      id = R.id.rating_point;
      TextView ratingPoint = ViewBindings.findChildViewById(rootView, id);
      if (ratingPoint == null) {
        break missingId;
      }

      id = R.id.star_point;
      // A view at star_point that is not an AppCompatRatingBar throws ClassCastException here.
      AppCompatRatingBar starPoint = ViewBindings.findChildViewById(rootView, id);
      if (starPoint == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_rating;
      TextView totalRating = ViewBindings.findChildViewById(rootView, id);
      if (totalRating == null) {
        break missingId;
      }

      return new ItemOfferReviewHeaderBinding((ConstraintLayout) rootView, ratingPoint, starPoint,
          title, totalRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
