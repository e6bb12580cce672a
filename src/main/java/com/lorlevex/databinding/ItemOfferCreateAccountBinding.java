/*
 * Gives typed access to the item_offer_create_account layout: a FrameLayout root holding one
 * required MaterialButton. The inflate overloads build the layout and pass the root to bind. bind
 * finds create_account by id, throwing with its resource name if absent, then casts the root to
 * FrameLayout.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public final class ItemOfferCreateAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton createAccount;

  private ItemOfferCreateAccountBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton createAccount) {
    this.rootView = rootView;
    this.createAccount = createAccount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemOfferCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's root. Attaching, when asked for, happens
    // through addView below.
    View root = inflater.inflate(R.layout.item_offer_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing create_account raises a NullPointerException with its resource name. A root that is
   * not a FrameLayout raises ClassCastException in the final cast.
   */
  @NonNull
  public static ItemOfferCreateAccountBinding bind(@NonNull View rootView) {
    int id = R.id.create_account;
    MaterialButton createAccount = ViewBindings.findChildViewById(rootView, id);
    if (createAccount == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemOfferCreateAccountBinding((FrameLayout) rootView, createAccount);
  }
}
