/*
 * Binds the layout item_offer_footer_0521 to typed view fields. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up seven required children by id and returns a
 * binding that holds them, or throws with the name of the first one it cannot find. The
 * constructor is private, so bind is the only way to get an instance. All fields are final, so
 * callers read the views through the public fields and getRoot for the life of the binding.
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

public final class ItemOfferFooter0521Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alreadySubscription;

  @NonNull
  public final View bigDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView logInHere;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restoreAppPurchase;

  @NonNull
  public final TextView termsOfServices;

  private ItemOfferFooter0521Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadySubscription, @NonNull View bigDivider, @NonNull View divider,
      @NonNull TextView logInHere, @NonNull TextView privacyPolicy,
      @NonNull TextView restoreAppPurchase, @NonNull TextView termsOfServices) {
    this.rootView = rootView;
    this.alreadySubscription = alreadySubscription;
    this.bigDivider = bigDivider;
    this.divider = divider;
    this.logInHere = logInHere;
    this.privacyPolicy = privacyPolicy;
    this.restoreAppPurchase = restoreAppPurchase;
    this.termsOfServices = termsOfServices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferFooter0521Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferFooter0521Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without attaching the view. The inflater then returns the inflated root, not the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.item_offer_footer_0521, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true. The one-argument overload
      // passes null with false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferFooter0521Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.already_subscription;
      // The TextView type comes from this assignment. A view of another class under this id would
      // fail here with ClassCastException rather than break out of the block.
      TextView alreadySubscription = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscription == null) {
        break missingId;
      }

      id = R.id.big_divider;
      View bigDivider = ViewBindings.findChildViewById(rootView, id);
      if (bigDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.log_in_here;
      TextView logInHere = ViewBindings.findChildViewById(rootView, id);
      if (logInHere == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.restore_app_purchase;
      TextView restoreAppPurchase = ViewBindings.findChildViewById(rootView, id);
      if (restoreAppPurchase == null) {
        break missingId;
      }

      id = R.id.terms_of_services;
      TextView termsOfServices = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServices == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a root of the wrong type could raise ClassCastException.
      return new ItemOfferFooter0521Binding((ConstraintLayout) rootView, alreadySubscription,
          bigDivider, divider, logInHere, privacyPolicy, restoreAppPurchase, termsOfServices);
    }
    // getResourceName turns the integer id into its package:type/entry form. For example, if
    // log_in_here is absent, the message ends in :id/log_in_here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
