/*
 * Binds notification_setting_layout, a ConstraintLayout screen with a toolbar, a title text, a
 * divider, a loading ProgressBar and a RecyclerView. bind looks up those five children in a fixed
 * order and throws a NullPointerException naming the first one missing. Otherwise it passes them,
 * with the cast root, to the private constructor. Both inflate overloads end in bind.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class NotificationSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Only the RecyclerView itself is exposed; this binding sets no adapter or layout manager, so
   * the caller must supply both before any items appear.
   */
  @NonNull
  public final RecyclerView rvNotificationTerms;

  @NonNull
  public final TextView textTitle;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so it is the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  private NotificationSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ProgressBar loadingProgressBar,
      @NonNull RecyclerView rvNotificationTerms, @NonNull TextView textTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.loadingProgressBar = loadingProgressBar;
    this.rvNotificationTerms = rvNotificationTerms;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the root rather than the parent; attaching is done
    // afterwards only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in order; on the first missing one, break out
    // with its ID so it can be reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.rvNotificationTerms;
      RecyclerView rvNotificationTerms = ViewBindings.findChildViewById(rootView, id);
      if (rvNotificationTerms == null) {
        break missingId;
      }

      // Checked after the RecyclerView, so when both are missing the message names
      // rvNotificationTerms.
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast comes only after all five lookups succeed, so a wrong root type surfaces as
      // ClassCastException only when every child is present.
      return new NotificationSettingLayoutBinding((ConstraintLayout) rootView, divider,
          loadingProgressBar, rvNotificationTerms, textTitle, toolbar);
    }
    // id holds the first ID whose lookup returned null, reported by its package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
