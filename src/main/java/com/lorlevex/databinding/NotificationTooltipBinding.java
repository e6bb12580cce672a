/*
 * Holds typed references to the notification_tooltip layout: a LinearLayout root plus a title and
 * a content text view. The inflate overloads create the tree and delegate to bind. bind resolves
 * the two text views by id and returns an immutable holder, or throws when one is absent.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class NotificationTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tooltipContent;

  /**
   * Not looked up: bind assigns the root itself, so this field and getRoot() return the same
   * object.
   */
  @NonNull
  public final LinearLayout tooltipLayout;

  @NonNull
  public final TextView tooltipTitle;

  private NotificationTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tooltipContent, @NonNull LinearLayout tooltipLayout,
      @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.tooltipContent = tooltipContent;
    this.tooltipLayout = tooltipLayout;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Passing attachToParent true with a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.notification_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTooltipBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // tooltip_content is checked before tooltip_title, so if both are missing the message names
    // tooltip_content.
    missingId: {
      id = R.id.tooltip_content;
      TextView tooltipContent = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContent == null) {
        break missingId;
      }

      // The cast needs no null check because rootView is the view being bound. A root that is not
      // a LinearLayout throws ClassCastException here, before tooltip_title is checked.
      LinearLayout tooltipLayout = (LinearLayout) rootView;

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      return new NotificationTooltipBinding((LinearLayout) rootView, tooltipContent, tooltipLayout,
          tooltipTitle);
    }
    // The message carries the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
