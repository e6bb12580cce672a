/*
 * Wraps the paywall_bottom_sheet layout, giving typed access to its action button, close image and
 * title text under a ConstraintLayout root. The inflate overloads inflate the tree and hand it to
 * bind. bind looks up each child by id, stops at the first one missing, and otherwise builds the
 * immutable holder.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class PaywallBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAction;

  /**
   * The close control is an ImageView rather than a Button. bind's lookup casts to ImageView, so
   * the layout view must be one.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvBottomSheetTitle;

  private PaywallBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAction,
      @NonNull ImageView btnClose, @NonNull TextView tvBottomSheetTitle) {
    this.rootView = rootView;
    this.btAction = btAction;
    this.btnClose = btnClose;
    this.tvBottomSheetTitle = tvBottomSheetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.paywall_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks run bt_action, btnClose, tv_bottom_sheet_title. The ids mix naming styles and must
    // match the layout exactly, or the lookup misses.
    missingId: {
      id = R.id.bt_action;
      Button btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_title;
      TextView tvBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomSheetTitle == null) {
        break missingId;
      }

      // All three children were found. The root must still be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new PaywallBottomSheetBinding((ConstraintLayout) rootView, btAction, btnClose,
          tvBottomSheetTitle);
    }
    // Reports the first missing id by its resource name rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
