/*
 * Binds the layout item_offer_footer to typed view fields. Inflation runs through bind, which
 * requires eight children and builds the binding only when all of them exist. If any is absent,
 * the lookups stop at the first gap and an exception names that id. The constructor is private and
 * every field is final, so each instance keeps the views it was built with.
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

public final class ItemOfferFooterBinding implements ViewBinding {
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
  public final TextView offerDescription;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restoreAppPurchase;

  @NonNull
  public final TextView termsOfServices;

  /**
   * Reached only from bind with views that were all found. The argument order must match the order
   * of the final new expression in bind.
   */
  private ItemOfferFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadySubscription, @NonNull View bigDivider, @NonNull View divider,
      @NonNull TextView logInHere, @NonNull TextView offerDescription,
      @NonNull TextView privacyPolicy, @NonNull TextView restoreAppPurchase,
      @NonNull TextView termsOfServices) {
    this.rootView = rootView;
    this.alreadySubscription = alreadySubscription;
    this.bigDivider = bigDivider;
    this.divider = divider;
    this.logInHere = logInHere;
    this.offerDescription = offerDescription;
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
  public static ItemOfferFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still sizes the root with parent's layout params.
    // Attaching afterwards by hand means bind always gets the layout root, not parent.
    View root = inflater.inflate(R.layout.item_offer_footer, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent. Calling inflate(inflater) passes null together with
      // false, which skips this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.already_subscription;
      // The target type TextView is inferred from this assignment. A differently typed view with
      // this id throws ClassCastException instead of reaching the null check.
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

      // offer_description is checked fifth. If both it and a later view are missing, only
      // offer_description is reported, because the block exits at the first miss.
      id = R.id.offer_description;
      TextView offerDescription = ViewBindings.findChildViewById(rootView, id);
      if (offerDescription == null) {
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

      // The cast to ConstraintLayout comes last, so a missing child is always reported ahead of a
      // wrong root type.
      return new ItemOfferFooterBinding((ConstraintLayout) rootView, alreadySubscription,
          bigDivider, divider, logInHere, offerDescription, privacyPolicy, restoreAppPurchase,
          termsOfServices);
    }
    // id still holds the value set just before the failed lookup. That value is turned into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
