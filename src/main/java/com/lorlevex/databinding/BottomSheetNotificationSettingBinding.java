/*
 * Binds the bottom_sheet_notification_setting layout, holding its root ConstraintLayout and six
 * required children: three TextViews, two plain Views and a SwitchMaterial. inflate creates the
 * tree and bind resolves each child by ID in field order, so construction only happens once all
 * six are found; a missing one aborts with an exception naming it.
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

public final class BottomSheetNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView askMeLater;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final TextView title;

  private BottomSheetNotificationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView askMeLater, @NonNull View divider, @NonNull View divider1,
      @NonNull SwitchMaterial notificationSwitch, @NonNull TextView optionTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.askMeLater = askMeLater;
    this.divider = divider;
    this.divider1 = divider1;
    this.notificationSwitch = notificationSwitch;
    this.optionTitle = optionTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what bind receives, because attachToRoot is false here
    // even when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_notification_setting, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same attached result as attaching during inflation;
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNotificationSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ask_me_later;
      TextView askMeLater = ViewBindings.findChildViewById(rootView, id);
      if (askMeLater == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider and divider1 are looked up as plain View, so a view of any type with these IDs is
      // accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      // The generic lookup result is cast to SwitchMaterial on assignment, so a view of another
      // class with this ID throws ClassCastException instead of reaching the missing-ID message.
      SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views, which is what lets every field
      // be @NonNull.
      return new BottomSheetNotificationSettingBinding((ConstraintLayout) rootView, askMeLater,
          divider, divider1, notificationSwitch, optionTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
