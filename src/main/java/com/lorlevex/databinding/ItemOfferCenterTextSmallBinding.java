/*
 * Gives typed access to the item_offer_center_text_small layout and its offer_center_text
 * TextView. The inflate overloads build that layout and pass the root to bind. bind requires the
 * one child, throwing with its resource name if absent, and requires a ConstraintLayout root.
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

public final class ItemOfferCenterTextSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView offerCenterText;

  private ItemOfferCenterTextSmallBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemOfferCenterTextSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is a precondition only when attachToParent is true, since only then is
   * addView called.
   */
  @NonNull
  public static ItemOfferCenterTextSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attach so inflate returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.item_offer_center_text_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any layout root with a ViewGroup child carrying offer_center_text passes the lookup. The cast
   * below still requires that root to be a ConstraintLayout.
   */
  @NonNull
  public static ItemOfferCenterTextSmallBinding bind(@NonNull View rootView) {
    int id = R.id.offer_center_text;
    TextView offerCenterText = ViewBindings.findChildViewById(rootView, id);
    if (offerCenterText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemOfferCenterTextSmallBinding((ConstraintLayout) rootView, offerCenterText);
  }
}
