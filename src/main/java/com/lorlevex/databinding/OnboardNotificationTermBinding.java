/*
 * Gives typed access to the onboard_notification_term layout: a title, a description and a
 * material switch under a ConstraintLayout root. The inflate overloads create the views and call
 * bind. bind finds the three children by id and returns an immutable holder, throwing when one is
 * absent. Unlike NotificationSettingTermBinding, it expects no divider child.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lorlevex.R;

public final class OnboardNotificationTermBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final SwitchMaterial switchButton;

  @NonNull
  public final TextView title;

  private OnboardNotificationTermBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull SwitchMaterial switchButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.switchButton = switchButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardNotificationTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardNotificationTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. With attachToParent true it must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.onboard_notification_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardNotificationTermBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Order is description, switchButton, title. The first one not found is the one reported, and
    // later ones are not checked.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.switchButton;
      // The generic lookup casts the result on assignment, so a non-SwitchMaterial view under
      // switchButton throws ClassCastException.
      SwitchMaterial switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a ConstraintLayout fails
      // this cast.
      return new OnboardNotificationTermBinding((ConstraintLayout) rootView, description,
          switchButton, title);
    }
    // The resource name of the missing id, such as package:id/title, becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
