/*
 * Binds the layout item_offer_footer_short. inflate builds the tree and bind requires two
 * children, privacy_policy then terms_of_services. bind returns a binding with both plus the
 * ConstraintLayout root, or throws with the first missing id. Instances exist only through bind,
 * since the constructor is private.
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

public final class ItemOfferFooterShortBinding implements ViewBinding {
  /**
   * Layout root, cast from the view passed to bind. A non-ConstraintLayout root fails with
   * ClassCastException once both children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsOfServices;

  private ItemOfferFooterShortBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView privacyPolicy, @NonNull TextView termsOfServices) {
    this.rootView = rootView;
    this.privacyPolicy = privacyPolicy;
    this.termsOfServices = termsOfServices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferFooterShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferFooterShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but attach set to false yields the layout root with
    // parent-derived layout params. Attachment is left to the next step.
    View root = inflater.inflate(R.layout.item_offer_footer_short, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. The single-argument inflate never takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferFooterShortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.privacy_policy;
      // Lookups run in a fixed order. If both views are missing, privacy_policy is the one
      // reported, since it is checked first.
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_of_services;
      TextView termsOfServices = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServices == null) {
        break missingId;
      }

      return new ItemOfferFooterShortBinding((ConstraintLayout) rootView, privacyPolicy,
          termsOfServices);
    }
    // For example, if only terms_of_services is absent, id is R.id.terms_of_services here, and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
