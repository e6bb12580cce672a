/*
 * Binds the item_offer_paragraph layout: a ConstraintLayout root with one TextView under the
 * offer_header_text id. Both inflate overloads end in bind, which either returns the holder or
 * throws a NullPointerException naming the absent id.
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

public final class ItemOfferParagraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView offerHeaderText;

  private ItemOfferParagraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView offerHeaderText) {
    this.rootView = rootView;
    this.offerHeaderText = offerHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params; the root is added to it only through
    // addView below, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.item_offer_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferParagraphBinding bind(@NonNull View rootView) {
    // Set before the lookup so the failure path after the block can name the id.
    int id;
    missingId: {
      id = R.id.offer_header_text;
      TextView offerHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (offerHeaderText == null) {
        break missingId;
      }

      // This binding shares its id with the text-2 header binding, but here the root must be a
      // ConstraintLayout.
      return new ItemOfferParagraphBinding((ConstraintLayout) rootView, offerHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
