/*
 * Gives typed access to the item_offer_continue_without_subscribing layout, whose root is a
 * LinearLayout holding one required TextView. The inflate overloads inflate the layout and pass
 * the root to bind. bind finds continue_without_subscribing by id and throws a
 * NullPointerException naming it if absent. Otherwise it wraps the root and the TextView in a new
 * binding.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferContinueWithoutSubscribingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueWithoutSubscribing;

  private ItemOfferContinueWithoutSubscribingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView continueWithoutSubscribing) {
    this.rootView = rootView;
    this.continueWithoutSubscribing = continueWithoutSubscribing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferContinueWithoutSubscribingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static ItemOfferContinueWithoutSubscribingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.item_offer_continue_without_subscribing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup searches only the root's descendants, so continue_without_subscribing placed on the
   * root itself is not found and bind throws.
   */
  @NonNull
  public static ItemOfferContinueWithoutSubscribingBinding bind(@NonNull View rootView) {
    int id = R.id.continue_without_subscribing;
    TextView continueWithoutSubscribing = ViewBindings.findChildViewById(rootView, id);
    if (continueWithoutSubscribing == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout. Any other ViewGroup type throws ClassCastException here
    // after the child was found.
    return new ItemOfferContinueWithoutSubscribingBinding((LinearLayout) rootView,
        continueWithoutSubscribing);
  }
}
