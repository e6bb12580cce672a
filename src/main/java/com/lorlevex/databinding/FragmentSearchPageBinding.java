/*
 * Wraps the inflated fragment_search_page layout in an object that holds typed references to its
 * views, so callers need no repeated lookups. inflate builds the view tree and passes it to bind.
 * bind finds each required child in a fixed order and builds the binding only once all five are
 * present; the first absent one ends binding with a NullPointerException that names it. The
 * paywall include is exposed as its own nested binding rather than as a raw View. All fields are
 * final and set once in the private constructor, so a binding always reflects the tree it was
 * built from.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class FragmentSearchPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar loadDataProgressBar;

  /**
   * Nested binding for the included paywall layout, built in bind from the view found under
   * subscription_notice.
   */
  @NonNull
  public final PaywallBottomSheetBinding subscriptionNotice;

  @NonNull
  public final WebView webViewPipaTemplate;

  private FragmentSearchPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView categoryList, @NonNull TextView emptyText,
      @NonNull ProgressBar loadDataProgressBar,
      @NonNull PaywallBottomSheetBinding subscriptionNotice,
      @NonNull WebView webViewPipaTemplate) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.emptyText = emptyText;
    this.loadDataProgressBar = loadDataProgressBar;
    this.subscriptionNotice = subscriptionNotice;
    this.webViewPipaTemplate = webViewPipaTemplate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout attributes into
    // layout params, so the caller attaches the root with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root still gets layout params generated
    // by that parent, while the actual attach happens below. Passing attachToParent true requires
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_search_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.category_list;
      // Checks run in field order, so when several views are absent the message names the
      // earliest, e.g. category_list before emptyText.
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.loadDataProgressBar;
      ProgressBar loadDataProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadDataProgressBar == null) {
        break missingId;
      }

      id = R.id.subscription_notice;
      View subscriptionNotice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNotice == null) {
        break missingId;
      }
      // The include's root view is handed to PaywallBottomSheetBinding.bind, so this binding holds
      // a typed handle to the paywall's own children.
      PaywallBottomSheetBinding binding_subscriptionNotice = PaywallBottomSheetBinding.bind(subscriptionNotice);

      id = R.id.web_view_pipa_template;
      WebView webViewPipaTemplate = ViewBindings.findChildViewById(rootView, id);
      if (webViewPipaTemplate == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException here, and only after every lookup has succeeded.
      return new FragmentSearchPageBinding((CoordinatorLayout) rootView, categoryList, emptyText,
          loadDataProgressBar, binding_subscriptionNotice, webViewPipaTemplate);
    }
    // The message carries the full resource name, e.g. "com.lorlevex:id/emptyText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
