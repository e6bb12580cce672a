/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes its MaterialButton and
 * two text views as final fields. Both inflate overloads end in bind, which finds each view by id
 * and calls the private constructor only once every lookup succeeds, so a built binding never
 * holds a null view.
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

import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public final class ItemSubsCancelFreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton claimFreeAccessButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private ItemSubsCancelFreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton claimFreeAccessButton, @NonNull TextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.claimFreeAccessButton = claimFreeAccessButton;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubsCancelFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubsCancelFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so this call returns the layout's root rather
    // than the parent, and the parent only supplies layout params. With attachToParent true,
    // parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_subs_cancel_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubsCancelFreeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the thrown exception.
    int id;
    // Lookups run in field order and stop at the first miss, so if content and title were both
    // absent the exception would name content.
    missingId: {
      id = R.id.claim_free_access_button;
      MaterialButton claimFreeAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (claimFreeAccessButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ItemSubsCancelFreeBinding((ConstraintLayout) rootView, claimFreeAccessButton,
          content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
