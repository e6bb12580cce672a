/*
 * Binds the item_offer_review_header_2 layout: a ConstraintLayout root with title, subTitle,
 * ratingPoint, totalRating and an AppCompatRatingBar starPoint. bind resolves the five children by
 * id and builds a holder in which the root appears twice, once as the private rootLayout returned
 * by getRoot and once as the public rootView field. Any missing child ends in a
 * NullPointerException naming its id.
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

public final class ItemOfferReviewHeader2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView ratingPoint;

  /**
   * rootView is not looked up by id; bind assigns the cast root to it, so for every instance built
   * by bind it is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRatingBar starPoint;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalRating;

  private ItemOfferReviewHeader2Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView ratingPoint, @NonNull ConstraintLayout rootView,
      @NonNull AppCompatRatingBar starPoint, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull TextView totalRating) {
    this.rootLayout = rootLayout;
    this.ratingPoint = ratingPoint;
    this.rootView = rootView;
    this.starPoint = starPoint;
    this.subTitle = subTitle;
    this.title = title;
    this.totalRating = totalRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemOfferReviewHeader2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferReviewHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind needs for its cast
    // and lookups.
    View root = inflater.inflate(R.layout.item_offer_review_header_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferReviewHeader2Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.rating_point;
      TextView ratingPoint = ViewBindings.findChildViewById(rootView, id);
      if (ratingPoint == null) {
        break missingId;
      }

      // The root is cast after the first lookup but before the rest, so a root that is not a
      // ConstraintLayout but has rating_point throws ClassCastException before star_point is
      // checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.star_point;
      AppCompatRatingBar starPoint = ViewBindings.findChildViewById(rootView, id);
      if (starPoint == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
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

      // rootView_ is passed twice, filling both rootLayout and rootView.
      return new ItemOfferReviewHeader2Binding(rootView_, ratingPoint, rootView_, starPoint,
          subTitle, title, totalRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
