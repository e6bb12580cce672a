/*
 * Gives typed access to the views of the login layout. The inflate overloads build the view tree
 * from R.layout.fragment_login and hand its root to bind. bind looks up each of the eleven child
 * views by id and either returns a binding holding all of them or throws, naming the first id it
 * could not find. The fields are final and set once in the private constructor, so a binding is
 * created only when every view is present.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView digitalTitle;

  @NonNull
  public final EditText email;

  @NonNull
  public final SignInButton googleSignInButton;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final TextView loginAgreement;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView resetPassword;

  @NonNull
  public final TextView restorePurchase;

  @NonNull
  public final TextView step;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a view.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView digitalTitle,
      @NonNull EditText email, @NonNull SignInButton googleSignInButton,
      @NonNull ProgressBar loading, @NonNull MaterialButton login, @NonNull TextView loginAgreement,
      @NonNull TextView notNow, @NonNull EditText password, @NonNull TextView resetPassword,
      @NonNull TextView restorePurchase, @NonNull TextView step) {
    this.rootView = rootView;
    this.digitalTitle = digitalTitle;
    this.email = email;
    this.googleSignInButton = googleSignInButton;
    this.loading = loading;
    this.login = login;
    this.loginAgreement = loginAgreement;
    this.notNow = notNow;
    this.password = password;
    this.resetPassword = resetPassword;
    this.restorePurchase = restorePurchase;
    this.step = step;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the parent only
    // supplies layout params here. The attach is done by the addView below, so passing
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the throw below.
    // Lookups run in a fixed order and stop at the first null, and id keeps the last id tried, so
    // the error names exactly the view that was missing.
    missingId: {
      id = R.id.digital_title;
      TextView digitalTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalTitle == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.google_sign_in_button;
      SignInButton googleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginAgreement;
      TextView loginAgreement = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreement == null) {
        break missingId;
      }

      id = R.id.notNow;
      TextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.reset_password;
      TextView resetPassword = ViewBindings.findChildViewById(rootView, id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.restore_purchase;
      TextView restorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchase == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all eleven lookups have passed.
      return new FragmentLoginBinding((ConstraintLayout) rootView, digitalTitle, email,
          googleSignInButton, loading, login, loginAgreement, notNow, password, resetPassword,
          restorePurchase, step);
    }
    // Example: if the layout has digital_title but no email, the second check breaks with id =
    // R.id.email. getResourceName returns a name of the form package:type/entry, so the message
    // reads "Missing required view with ID: com.lorlevex:id/email".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
