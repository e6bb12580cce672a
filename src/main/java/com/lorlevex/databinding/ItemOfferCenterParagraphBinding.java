/*
 * Gives typed access to the item_offer_center_paragraph layout, whose single required child is the
 * offer_center_text TextView under a ConstraintLayout root. The inflate overloads build the layout
 * and pass the root to bind. bind finds that one child and throws a NullPointerException naming
 * the id if it is absent.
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

public final class ItemOfferCenterParagraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView offerCenterText;

  private ItemOfferCenterParagraphBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemOfferCenterParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed only when attachToParent is true. Otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemOfferCenterParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root. When asked for, attaching is done
    // afterwards through addView.
    View root = inflater.inflate(R.layout.item_offer_center_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required view, the check is done directly and no labelled block is needed. The
   * large, medium and small center-text layouts use the same offer_center_text id.
   */
  @NonNull
  public static ItemOfferCenterParagraphBinding bind(@NonNull View rootView) {
    int id = R.id.offer_center_text;
    TextView offerCenterText = ViewBindings.findChildViewById(rootView, id);
    if (offerCenterText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemOfferCenterParagraphBinding((ConstraintLayout) rootView, offerCenterText);
  }
}
