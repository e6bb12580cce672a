/*
 * Holds the views of the view_full_ccp_virus_external_code layout: a FrameLayout root holding a
 * MaterialCardView, a TextView and two divider views. bind looks up bottomDivider, card_view,
 * textView and topDivider in that order. It returns a holder only when all four exist, and
 * otherwise throws with the first missing ID.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorlevex.R;

public final class ViewFullCcpVirusExternalCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View topDivider;

  private ViewFullCcpVirusExternalCodeBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomDivider, @NonNull MaterialCardView cardView, @NonNull TextView textView,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.cardView = cardView;
    this.textView = textView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullCcpVirusExternalCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullCcpVirusExternalCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_full_ccp_virus_external_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullCcpVirusExternalCodeBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.card_view;
      // The assignment casts to MaterialCardView, so a view of another class under card_view
      // throws ClassCastException.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      // topDivider is checked after both textView and the card, so its absence is reported only
      // when the others are present.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ViewFullCcpVirusExternalCodeBinding((FrameLayout) rootView, bottomDivider,
          cardView, textView, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
