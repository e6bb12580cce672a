/*
 * Binds the article_item_notification_setting layout: a ConstraintLayout root with two TextViews,
 * a divider view and a SwitchMaterial. The inflate overloads build the tree and pass it to bind.
 * bind resolves the four children in a fixed order and returns a holder only when all of them
 * exist. The first missing id stops the lookup and is named in a NullPointerException.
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

public final class ArticleItemNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areOnNow;

  /**
   * Kept as a plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  @NonNull
  public final TextView optionTitle;

  private ArticleItemNotificationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView areOnNow, @NonNull View divider,
      @NonNull SwitchMaterial notificationSwitch, @NonNull TextView optionTitle) {
    this.rootView = rootView;
    this.areOnNow = areOnNow;
    this.divider = divider;
    this.notificationSwitch = notificationSwitch;
    this.optionTitle = optionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleItemNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but left detached. The addView below attaches it on
    // request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.article_item_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemNotificationSettingBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.are_on_now;
      TextView areOnNow = ViewBindings.findChildViewById(rootView, id);
      if (areOnNow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      // The found view is cast to SwitchMaterial at this assignment, so a different view type
      // under notification_switch throws ClassCastException.
      SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws if the root is not a
      // ConstraintLayout.
      return new ArticleItemNotificationSettingBinding((ConstraintLayout) rootView, areOnNow,
          divider, notificationSwitch, optionTitle);
    }
    // If, for example, are_on_now and divider exist but notification_switch does not, id still
    // holds notification_switch here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
