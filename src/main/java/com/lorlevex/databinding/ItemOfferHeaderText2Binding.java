/*
 * Binds a single TextView, offer_header_text, inside the FrameLayout root of the
 * item_offer_header_text_2 layout. inflate produces the view tree, and bind looks up that child
 * and returns a holder or throws a NullPointerException naming the missing resource.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferHeaderText2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView offerHeaderText;

  private ItemOfferHeaderText2Binding(@NonNull FrameLayout rootView,
      @NonNull TextView offerHeaderText) {
    this.rootView = rootView;
    this.offerHeaderText = offerHeaderText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderText2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.item_offer_header_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderText2Binding bind(@NonNull View rootView) {
    // Holds the id currently being resolved so the code after the labeled block can turn it into a
    // resource name.
    int id;
    missingId: {
      id = R.id.offer_header_text;
      TextView offerHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (offerHeaderText == null) {
        break missingId;
      }

      // This root must be a FrameLayout, unlike the ConstraintLayout-rooted bindings, or the cast
      // throws ClassCastException.
      return new ItemOfferHeaderText2Binding((FrameLayout) rootView, offerHeaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
