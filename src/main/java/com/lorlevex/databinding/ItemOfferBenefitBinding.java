/*
 * Gives typed access to the item_offer_benefit layout: a benefit TextView, an ImageView icon and a
 * plain View. The inflate overloads build the layout and pass the root to bind. bind finds the
 * three children by id and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the resource of the first missing id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferBenefitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefitContent;

  @NonNull
  public final ImageView stickIcon;

  @NonNull
  public final View view;

  private ItemOfferBenefitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benefitContent, @NonNull ImageView stickIcon, @NonNull View view) {
    this.rootView = rootView;
    this.benefitContent = benefitContent;
    this.stickIcon = stickIcon;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument inflate reaches this with a null parent and false. A true attachToParent
   * needs a non-null parent, or addView throws.
   */
  @NonNull
  public static ItemOfferBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so inflate returns this layout's root and not the parent. Attaching,
    // when asked for, is done separately through addView.
    View root = inflater.inflate(R.layout.item_offer_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order benefit_content, stick_icon, view. For example, if benefit_content is
   * present and stick_icon is absent, id stays at R.id.stick_icon and view is never searched.
   */
  @NonNull
  public static ItemOfferBenefitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.benefit_content;
      TextView benefitContent = ViewBindings.findChildViewById(rootView, id);
      if (benefitContent == null) {
        break missingId;
      }

      id = R.id.stick_icon;
      ImageView stickIcon = ViewBindings.findChildViewById(rootView, id);
      if (stickIcon == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException even
      // though all three children were found.
      return new ItemOfferBenefitBinding((ConstraintLayout) rootView, benefitContent, stickIcon,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
