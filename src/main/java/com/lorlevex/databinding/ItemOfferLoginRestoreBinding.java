/*
 * Holds the four TextViews of the item_offer_login_restore layout under a ConstraintLayout root.
 * Inflation goes through bind, which finds already_subscription, log_in_here, or_label and
 * restore_app_purchase in that order and stops at the first one not found, throwing a
 * NullPointerException with its resource name. Once built, the holder's fields never change, and
 * getRoot returns the same root that was inflated or passed in.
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

public final class ItemOfferLoginRestoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alreadySubscription;

  @NonNull
  public final TextView logInHere;

  @NonNull
  public final TextView orLabel;

  @NonNull
  public final TextView restoreAppPurchase;

  private ItemOfferLoginRestoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadySubscription, @NonNull TextView logInHere,
      @NonNull TextView orLabel, @NonNull TextView restoreAppPurchase) {
    this.rootView = rootView;
    this.alreadySubscription = alreadySubscription;
    this.logInHere = logInHere;
    this.orLabel = orLabel;
    this.restoreAppPurchase = restoreAppPurchase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferLoginRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferLoginRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attaching is done separately, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_offer_login_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferLoginRestoreBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each id assignment comes before its lookup, so on a break id already names the failing view;
    // for example, a missing or_label leaves id at R.id.or_label.
    missingId: {
      id = R.id.already_subscription;
      TextView alreadySubscription = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscription == null) {
        break missingId;
      }

      id = R.id.log_in_here;
      TextView logInHere = ViewBindings.findChildViewById(rootView, id);
      if (logInHere == null) {
        break missingId;
      }

      id = R.id.or_label;
      TextView orLabel = ViewBindings.findChildViewById(rootView, id);
      if (orLabel == null) {
        break missingId;
      }

      id = R.id.restore_app_purchase;
      TextView restoreAppPurchase = ViewBindings.findChildViewById(rootView, id);
      if (restoreAppPurchase == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed.
      return new ItemOfferLoginRestoreBinding((ConstraintLayout) rootView, alreadySubscription,
          logInHere, orLabel, restoreAppPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
