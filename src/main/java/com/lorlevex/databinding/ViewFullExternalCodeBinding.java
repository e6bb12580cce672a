/*
 * Holds the views of the view_full_external_code layout, a FrameLayout root with two dividers, a
 * MaterialCardView and a TextView. It uses the same four IDs and lookup order as
 * ViewFullCcpVirusExternalCodeBinding and differs only in the layout inflated. bind returns a
 * complete holder or throws naming the first absent ID.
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

public final class ViewFullExternalCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView textView;

  /**
   * Both dividers are plain View fields, so the lookup accepts any view class under their IDs.
   */
  @NonNull
  public final View topDivider;

  private ViewFullExternalCodeBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
      @NonNull MaterialCardView cardView, @NonNull TextView textView, @NonNull View topDivider) {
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
  public static ViewFullExternalCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullExternalCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. Attaching is left to addView, so
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.view_full_external_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullExternalCodeBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when the root is not a ViewGroup, so such a root fails here
      // on the first ID.
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.card_view;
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
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new ViewFullExternalCodeBinding((FrameLayout) rootView, bottomDivider, cardView,
          textView, topDivider);
    }
    // For example, a layout lacking only card_view breaks with id set to R.id.card_view, and this
    // call turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
