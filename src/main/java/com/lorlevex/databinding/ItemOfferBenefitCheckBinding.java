/*
 * Gives typed access to the item_offer_benefit_check layout. Its fields and ids match the plain
 * benefit binding: benefit_content, stick_icon and view. Both layouts must keep these three ids
 * for both classes to bind. The inflate overloads build the layout and pass the root to bind. bind
 * finds each child in turn and throws, naming the first id that is missing.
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

public final class ItemOfferBenefitCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefitContent;

  @NonNull
  public final ImageView stickIcon;

  @NonNull
  public final View view;

  private ItemOfferBenefitCheckBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemOfferBenefitCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView with NullPointerException. The
   * one-argument overload avoids this by passing false.
   */
  @NonNull
  public static ItemOfferBenefitCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root. If true, inflate would return
    // the parent and bind would search the parent instead.
    View root = inflater.inflate(R.layout.item_offer_benefit_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A benefit_content missing from the layout stops bind at the first check. The message then
   * names that id, and the icon and view are not looked up.
   */
  @NonNull
  public static ItemOfferBenefitCheckBinding bind(@NonNull View rootView) {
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

      // The constructor runs only after all three lookups succeed. A root other than a
      // ConstraintLayout throws ClassCastException here.
      return new ItemOfferBenefitCheckBinding((ConstraintLayout) rootView, benefitContent,
          stickIcon, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
