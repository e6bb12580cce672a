/*
 * Binds the onboarding offer layout. inflate builds R.layout.fragment_onboard_offer, then bind
 * finds six views in a fixed order: two progress bars, two RecyclerViews, a TabLayout and a
 * ViewPager2. It returns a binding holding them together with the ConstraintLayout root. The first
 * id with no matching view stops the lookups and is named in a NullPointerException, so a binding
 * only ever exists with every field filled.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lorlevex.R;

public final class FragmentOnboardOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * recyclerView and recyclerViewOffers are filled from different ids, recyclerView and
   * recycler_view_offers. Renaming one id in the layout therefore breaks only that field's lookup.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewOffers;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ProgressBar verifyPurchaseProgressBar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentOnboardOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewOffers, @NonNull TabLayout tabLayout,
      @NonNull ProgressBar verifyPurchaseProgressBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.recyclerView = recyclerView;
    this.recyclerViewOffers = recyclerViewOffers;
    this.tabLayout = tabLayout;
    this.verifyPurchaseProgressBar = verifyPurchaseProgressBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, if given, only supplies layout params. The
    // addView below does the attach, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboard_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardOfferBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out with id set to the id just tried. For example, a layout missing only
    // view_pager passes five checks and fails the sixth, so the message names view_pager.
    missingId: {
      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_offers;
      RecyclerView recyclerViewOffers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOffers == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.verifyPurchaseProgressBar;
      ProgressBar verifyPurchaseProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (verifyPurchaseProgressBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check; a root of another type throws
      // ClassCastException here, after all six lookups have passed.
      return new FragmentOnboardOfferBinding((ConstraintLayout) rootView, loadingProgressBar,
          recyclerView, recyclerViewOffers, tabLayout, verifyPurchaseProgressBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
