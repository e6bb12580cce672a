/*
 * Binds the item_newsletters layout, exposing its divider, a material switch and a title TextView
 * under a ConstraintLayout root. Both inflate overloads create the view and hand it to bind. bind
 * can also wrap a view inflated elsewhere. It finds the three children in order and throws a
 * NullPointerException naming the first absent id.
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

/**
 * Only bind calls the private constructor, so an instance always holds all three children.
 */
public final class ItemNewslettersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchMaterial newslettersSwitch;

  @NonNull
  public final TextView newslettersTitle;

  private ItemNewslettersBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull SwitchMaterial newslettersSwitch, @NonNull TextView newslettersTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.newslettersSwitch = newslettersSwitch;
    this.newslettersTitle = newslettersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslettersBinding inflate(@NonNull LayoutInflater inflater) {
    // This leaves the view detached, and the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslettersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand, so the inflater returns the layout root. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_newsletters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslettersBinding bind(@NonNull View rootView) {
    // On a missing required view, id still holds that view's id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.newsletters_switch;
      SwitchMaterial newslettersSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newslettersSwitch == null) {
        break missingId;
      }

      id = R.id.newsletters_title;
      TextView newslettersTitle = ViewBindings.findChildViewById(rootView, id);
      if (newslettersTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ItemNewslettersBinding((ConstraintLayout) rootView, divider, newslettersSwitch,
          newslettersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
