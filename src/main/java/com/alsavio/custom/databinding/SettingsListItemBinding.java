/*
 * Binds one settings_list_item row, a ConstraintLayout with a divider, an icon, a label and a
 * value text, into typed references so callers can reach each part directly. inflate creates the
 * row and passes its root to bind. bind resolves the four children in order and only then
 * constructs the binding, throwing if any is absent.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.R;

public final class SettingsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so a view of any class under the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView settingIcon;

  @NonNull
  public final TextView settingLabel;

  @NonNull
  public final TextView settingValue;

  private SettingsListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView settingIcon, @NonNull TextView settingLabel,
      @NonNull TextView settingValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.settingIcon = settingIcon;
    this.settingLabel = settingLabel;
    this.settingValue = settingValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the row takes its layout params from parent;
   * attaching is left to attachToParent, and true requires a non-null parent.
   */
  @NonNull
  public static SettingsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run divider, settingIcon, settingLabel, settingValue, and the first one missing stops
   * the rest. settingIcon must be an AppCompatImageView, so a child of another class under that id
   * fails with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static SettingsListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.settingIcon;
      AppCompatImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.settingLabel;
      TextView settingLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingLabel == null) {
        break missingId;
      }

      id = R.id.settingValue;
      TextView settingValue = ViewBindings.findChildViewById(rootView, id);
      if (settingValue == null) {
        break missingId;
      }

      return new SettingsListItemBinding((ConstraintLayout) rootView, divider, settingIcon,
          settingLabel, settingValue);
    }
    // Converts the numeric id into its resource name, so the error shows a readable name rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
