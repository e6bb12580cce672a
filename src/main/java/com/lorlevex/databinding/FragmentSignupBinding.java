/*
 * Gives the signup screen typed access to the views of fragment_signup, which include two EditText
 * fields, a Google Play services sign-in button and a MaterialButton. inflate builds the tree and
 * bind resolves fifteen children by id in a fixed order. The private constructor stores them only
 * when every one is present, so no public field is ever left null. The container field is the root
 * layout itself, so container and getRoot return the same object. An absent view ends binding with
 * a NullPointerException naming the first one missing.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alreadyAccount;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Same instance as rootView: the root layout itself, not a child looked up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView digitalTitle;

  @NonNull
  public final EditText email;

  /**
   * Typed as SignInButton, so callers can use its button-specific setters without casting.
   */
  @NonNull
  public final SignInButton googleSignInButton;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView loginAction;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final TextView orLabel;

  @NonNull
  public final EditText password;

  @NonNull
  public final MaterialButton register;

  @NonNull
  public final TextView registerDescription;

  /**
   * Declared as plain View, so any view class under the separator id passes the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView title;

  private FragmentSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadyAccount, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout container, @NonNull TextView digitalTitle, @NonNull EditText email,
      @NonNull SignInButton googleSignInButton, @NonNull ProgressBar loading,
      @NonNull TextView loginAction, @NonNull TextView notNow, @NonNull TextView orLabel,
      @NonNull EditText password, @NonNull MaterialButton register,
      @NonNull TextView registerDescription, @NonNull View separator, @NonNull TextView step,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alreadyAccount = alreadyAccount;
    this.checkbox = checkbox;
    this.container = container;
    this.digitalTitle = digitalTitle;
    this.email = email;
    this.googleSignInButton = googleSignInButton;
    this.loading = loading;
    this.loginAction = loginAction;
    this.notNow = notNow;
    this.orLabel = orLabel;
    this.password = password;
    this.register = register;
    this.registerDescription = registerDescription;
    this.separator = separator;
    this.step = step;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params; the caller
    // attaches the root with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent so the root gets that parent's layout params, and
    // addView below does the attaching. attachToParent true with a null parent fails at that
    // addView call.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.already_account;
      // Lookups follow field order, so with several views absent the error names the earliest,
      // e.g. already_account before checkbox.
      TextView alreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAccount == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The container is the root view itself, so it is cast rather than searched for by id. A
      // root that is not a ConstraintLayout throws ClassCastException here, before any later view
      // is checked. id still holds R.id.checkbox at this point, but no break follows, so that id
      // is never reported from here.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = R.id.login_action;
      TextView loginAction = ViewBindings.findChildViewById(rootView, id);
      if (loginAction == null) {
        break missingId;
      }

      id = R.id.notNow;
      TextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.or_label;
      TextView orLabel = ViewBindings.findChildViewById(rootView, id);
      if (orLabel == null) {
        break missingId;
      }

      id = R.id.password;
      // The generic result is cast to EditText on assignment, so a view of another class under
      // this id would throw ClassCastException rather than the missing-view error.
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.register;
      MaterialButton register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.register_description;
      TextView registerDescription = ViewBindings.findChildViewById(rootView, id);
      if (registerDescription == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root appears twice in effect: once as the private rootView and once as the public
      // container. The argument order must match the constructor, because several parameters share
      // the TextView type and a swap would still compile.
      return new FragmentSignupBinding((ConstraintLayout) rootView, alreadyAccount, checkbox,
          container, digitalTitle, email, googleSignInButton, loading, loginAction, notNow,
          orLabel, password, register, registerDescription, separator, step, title);
    }
    // e.g. a missing password field yields "Missing required view with ID:
    // com.lorlevex:id/password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
