/*
 * Wraps a CardView-rooted layout with three text views and a MaterialButton, held as final public
 * fields. Inflation produces the card's view tree, and bind turns it into a binding by resolving
 * expiration_date, payment_title, update and visa_ending in that order. A failed lookup stops the
 * chain and throws, so a partly filled binding is never built.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public final class ItemSubscriptionCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final MaterialButton update;

  @NonNull
  public final TextView visaEnding;

  private ItemSubscriptionCardBinding(@NonNull CardView rootView, @NonNull TextView expirationDate,
      @NonNull TextView paymentTitle, @NonNull MaterialButton update,
      @NonNull TextView visaEnding) {
    this.rootView = rootView;
    this.expirationDate = expirationDate;
    this.paymentTitle = paymentTitle;
    this.update = update;
    this.visaEnding = visaEnding;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that was passed to bind, not a copy and not the parent.
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card itself. With attachToParent true and a null
    // parent, addView would throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_subscription_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the thrown exception.
    int id;
    missingId: {
      id = R.id.expiration_date;
      TextView expirationDate = ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.payment_title;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.update;
      // The generic lookup result is assigned to a MaterialButton, so a view of another class
      // under this id would fail here with ClassCastException.
      MaterialButton update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.visa_ending;
      TextView visaEnding = ViewBindings.findChildViewById(rootView, id);
      if (visaEnding == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new ItemSubscriptionCardBinding((CardView) rootView, expirationDate, paymentTitle,
          update, visaEnding);
    }
    // For example, a card lacking only visa_ending gets through three lookups and then reports the
    // visa_ending id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
