/*
 * Binds the bottom_sheet_legacy_login layout, whose root FrameLayout holds a ProgressBar and a
 * RecyclerView; both inflate overloads funnel into bind, which either returns all three views or
 * throws naming the first ID not found.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class BottomSheetLegacyLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerViewOffers;

  private BottomSheetLegacyLoginBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressbar, @NonNull RecyclerView recyclerViewOffers) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.recyclerViewOffers = recyclerViewOffers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLegacyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes have no parent to be turned into layout
    // params, and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLegacyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_legacy_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLegacyLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.recycler_view_offers;
      RecyclerView recyclerViewOffers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOffers == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new BottomSheetLegacyLoginBinding((FrameLayout) rootView, progressbar,
          recyclerViewOffers);
    }
    // getResourceName gives the qualified package:type/entry form of the ID, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
