/*
 * Gives typed access to the item_offer_center_text_medium layout and its offer_center_text
 * TextView. Inflation and binding follow one path: inflate builds the layout, then bind finds the
 * child by id. bind throws if the child is missing and casts the root to ConstraintLayout.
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

public final class ItemOfferCenterTextMediumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView offerCenterText;

  private ItemOfferCenterTextMediumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView offerCenterText) {
    this.rootView = rootView;
    this.offerCenterText = offerCenterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferCenterTextMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView. The one-argument overload passes
   * false and null.
   */
  @NonNull
  public static ItemOfferCenterTextMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_offer_center_text_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing offer_center_text makes bind throw a NullPointerException that names the id. No
   * binding is returned with a null field.
   */
  @NonNull
  public static ItemOfferCenterTextMediumBinding bind(@NonNull View rootView) {
    int id = R.id.offer_center_text;
    TextView offerCenterText = ViewBindings.findChildViewById(rootView, id);
    if (offerCenterText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemOfferCenterTextMediumBinding((ConstraintLayout) rootView, offerCenterText);
  }
}
