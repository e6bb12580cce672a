/*
 * Binds magazine_filter_part, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. The parent therefore serves as the binding's root. bind
 * looks up a text label and two spinners inside it and fails with a NullPointerException on the
 * first one absent.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class MagazineFilterPartBinding implements ViewBinding {
  /**
   * Plain View because the root is whatever container was passed to inflate or bind, not a view
   * taken from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final Spinner selectCategory;

  @NonNull
  public final Spinner selectOrder;

  private MagazineFilterPartBinding(@NonNull View rootView, @NonNull TextView filterLabel,
      @NonNull Spinner selectCategory, @NonNull Spinner selectOrder) {
    this.rootView = rootView;
    this.filterLabel = filterLabel;
    this.selectCategory = selectCategory;
    this.selectOrder = selectOrder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineFilterPartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no parentless overload because the inflated views are attached to the parent; a
    // null parent is rejected here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. bind then runs on parent itself, so
    // its lookups search all of parent's children, not only the newly inflated ones.
    inflater.inflate(R.layout.magazine_filter_part, parent);
    return bind(parent);
  }

  @NonNull
  public static MagazineFilterPartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.filter_label;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.select_category;
      Spinner selectCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectCategory == null) {
        break missingId;
      }

      id = R.id.select_order;
      Spinner selectOrder = ViewBindings.findChildViewById(rootView, id);
      if (selectOrder == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View whose children include the three ids can
      // serve as root.
      return new MagazineFilterPartBinding(rootView, filterLabel, selectCategory, selectOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
