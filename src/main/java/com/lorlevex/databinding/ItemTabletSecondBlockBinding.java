/*
 * Wraps the item_tablet_second_block layout, whose ConstraintLayout root holds a banner image, a
 * Barrier, a MaterialCardView and a divider. inflate creates the view tree and passes it to bind.
 * bind resolves the four children in a fixed order and stops at the first one that is absent, so a
 * holder is built only when all of them exist.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorlevex.R;

@SuppressWarnings("ALL")
public final class ItemTabletSecondBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * This field is typed as a plain View, so code that uses it gets only View methods unless it
   * casts.
   */
  @NonNull
  public final View divider2;

  /**
   * Reached only through bind, after every argument has passed its null check.
   */
  private ItemTabletSecondBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImage, @NonNull Barrier barrier, @NonNull MaterialCardView cardView,
      @NonNull View divider2) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.barrier = barrier;
    this.cardView = cardView;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletSecondBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletSecondBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attaching is left to the explicit
    // addView below. That call requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tablet_second_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletSecondBlockBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run banner_image, barrier, card_view, divider_2. When more than one is missing,
    // only the first in that order is reported.
    missingId: {
      id = R.id.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // A Barrier only positions other views, yet it is still required here: a layout without it
      // fails the bind exactly as a missing visible view would.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemTabletSecondBlockBinding((ConstraintLayout) rootView, bannerImage, barrier,
          cardView, divider2);
    }
    // getResourceName turns the integer id left by the break into its readable package:id/name
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
