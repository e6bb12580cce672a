/*
 * Binds the bottom_sheet_offer_subscription layout: a root ConstraintLayout with a close
 * ImageView, a LinearLayout, a ProgressBar and a RecyclerView found by ID. The root is exposed
 * twice, through getRoot and the rootLayout field, which refer to the same object. inflate hands
 * its tree to bind, which either returns every view or throws naming the first missing ID.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class BottomSheetOfferSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerViewOffers;

  /**
   * Same object as rootView, assigned in bind from the root itself rather than found by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private BottomSheetOfferSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeBtn, @NonNull LinearLayout contentRoot,
      @NonNull ProgressBar progressbar, @NonNull RecyclerView recyclerViewOffers,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentRoot = contentRoot;
    this.progressbar = progressbar;
    this.recyclerViewOffers = recyclerViewOffers;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOfferSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOfferSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_offer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOfferSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order close_btn, content_root, progressbar, recycler_view_offers; id is
    // updated before each, so the exception reports only the first absent one even if several are
    // missing.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content_root;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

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

      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root itself, so the root's own ID is taken by casting rather than by lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new BottomSheetOfferSubscriptionBinding((ConstraintLayout) rootView, closeBtn,
          contentRoot, progressbar, recyclerViewOffers, rootLayout);
    }
    // Reached only through a break, so id always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
