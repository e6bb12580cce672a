/*
 * Holds typed references to the views of the change_text_size layout: a LinearLayout root, a
 * title, four RadioButtons for small, normal, large and extra-large, and apply and cancel
 * TextViews. Both inflate overloads end in bind. bind looks up each child by id and builds the
 * binding only when all seven are found.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ChangeTextSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final RadioButton extraLargeButton;

  @NonNull
  public final RadioButton largeButton;

  @NonNull
  public final RadioButton normalButton;

  @NonNull
  public final RadioButton smallButton;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ChangeTextSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView applyBtn,
      @NonNull TextView cancelBtn, @NonNull RadioButton extraLargeButton,
      @NonNull RadioButton largeButton, @NonNull RadioButton normalButton,
      @NonNull RadioButton smallButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.cancelBtn = cancelBtn;
    this.extraLargeButton = extraLargeButton;
    this.largeButton = largeButton;
    this.normalButton = normalButton;
    this.smallButton = smallButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because inflating with true would return the
    // parent instead of the new root. The parent here only supplies layout params.
    View root = inflater.inflate(R.layout.change_text_size, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeTextSizeBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error path below. Because id is
    // overwritten before each lookup, it then holds the id that failed.
    missingId: {
      id = R.id.apply_btn;
      TextView applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.extra_large_button;
      RadioButton extraLargeButton = ViewBindings.findChildViewById(rootView, id);
      if (extraLargeButton == null) {
        break missingId;
      }

      id = R.id.large_button;
      RadioButton largeButton = ViewBindings.findChildViewById(rootView, id);
      if (largeButton == null) {
        break missingId;
      }

      id = R.id.normal_button;
      RadioButton normalButton = ViewBindings.findChildViewById(rootView, id);
      if (normalButton == null) {
        break missingId;
      }

      id = R.id.small_button;
      RadioButton smallButton = ViewBindings.findChildViewById(rootView, id);
      if (smallButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ChangeTextSizeBinding((LinearLayout) rootView, applyBtn, cancelBtn,
          extraLargeButton, largeButton, normalButton, smallButton, title);
    }
    // If apply_btn is found but cancel_btn is not, getResourceName gives a name like
    // com.lorlevex:id/cancel_btn. The message therefore names the first view missing in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
