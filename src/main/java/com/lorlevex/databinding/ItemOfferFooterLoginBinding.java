/*
 * Binds the layout item_offer_footer_login, whose root is a LinearLayout with one required child,
 * login_here. inflate creates the tree and hands it to bind. bind either returns a binding holding
 * the root and that child or throws with the child's resource name.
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

public final class ItemOfferFooterLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginHere;

  private ItemOfferFooterLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView loginHere) {
    this.rootView = rootView;
    this.loginHere = loginHere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferFooterLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferFooterLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout params and does not attach, so the returned
    // view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_offer_footer_login, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, which is only taken when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferFooterLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.login_here;
      TextView loginHere = ViewBindings.findChildViewById(rootView, id);
      if (loginHere == null) {
        break missingId;
      }

      // With a single child there is one possible failure, so id at the throw is always
      // R.id.login_here.
      return new ItemOfferFooterLoginBinding((LinearLayout) rootView, loginHere);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
