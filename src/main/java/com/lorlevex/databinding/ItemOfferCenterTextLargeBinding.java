/*
 * Gives typed access to the item_offer_center_text_large layout, exposing its offer_center_text
 * TextView. The inflate overloads inflate that layout and pass the root to bind. bind looks up
 * that one id, throwing with its resource name if it is missing, and casts the root to
 * ConstraintLayout.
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

public final class ItemOfferCenterTextLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView offerCenterText;

  private ItemOfferCenterTextLargeBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemOfferCenterTextLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ItemOfferCenterTextLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the return value is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.item_offer_center_text_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing offer_center_text causes a NullPointerException whose message ends with that id's
   * resource name. A root that is not a ConstraintLayout causes a ClassCastException in the final
   * cast.
   */
  @NonNull
  public static ItemOfferCenterTextLargeBinding bind(@NonNull View rootView) {
    int id = R.id.offer_center_text;
    TextView offerCenterText = ViewBindings.findChildViewById(rootView, id);
    if (offerCenterText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemOfferCenterTextLargeBinding((ConstraintLayout) rootView, offerCenterText);
  }
}
