/*
 * Wraps a layout that is inflated straight into a caller-supplied parent, with that parent serving
 * as the binding's root; no child views are looked up, so the binding exposes only the root.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorlevex.R;

public final class ItemEbookStylePlayerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemEbookStylePlayerViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEbookStylePlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the inflated views to it,
    // which is why bind receives parent rather than a separate inflated view.
    inflater.inflate(R.layout.item_ebook_style_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemEbookStylePlayerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemEbookStylePlayerViewBinding(rootView);
  }
}
