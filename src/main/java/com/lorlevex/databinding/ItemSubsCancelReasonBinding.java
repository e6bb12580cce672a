/*
 * Binds a ConstraintLayout-rooted row made of a CheckBox and a text view. Inflation goes through
 * the three-argument inflate, which hands the created root to bind. bind resolves check and then
 * reason_content, and throws on the first one it cannot find.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemSubsCancelReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView reasonContent;

  private ItemSubsCancelReasonBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check,
      @NonNull TextView reasonContent) {
    this.rootView = rootView;
    this.check = check;
    this.reasonContent = reasonContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubsCancelReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubsCancelReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the layout's own top view. Attaching, when
    // requested, is done separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_subs_cancel_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubsCancelReasonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the thrown exception.
    int id;
    missingId: {
      id = R.id.check;
      // findChildViewById searches only the root's descendants and never matches the root itself,
      // so an id placed on the root would count as missing.
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.reason_content;
      TextView reasonContent = ViewBindings.findChildViewById(rootView, id);
      if (reasonContent == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      return new ItemSubsCancelReasonBinding((ConstraintLayout) rootView, check, reasonContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
