/*
 * Binds a live section layout that exposes a RecyclerView, the NestedScrollableHost around it, and
 * the root ConstraintLayout. Instances come from inflate, which inflates and then binds, or from
 * bind on a view the caller already has. Only two ids are searched, and a missing one raises a
 * NullPointerException naming it.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;
import com.lorlevex.news.common.NestedScrollableHost;

public final class ItemEpochTvLiveSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout sectionLayout;

  /**
   * Private; bind supplies all three references after checking them.
   */
  private ItemEpochTvLiveSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollableHost nestedScrollableHost, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout sectionLayout) {
    this.rootView = rootView;
    this.nestedScrollableHost = nestedScrollableHost;
    this.recyclerView = recyclerView;
    this.sectionLayout = sectionLayout;
  }

  /**
   * Returns the root, which is also the sectionLayout field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvLiveSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the parent's layout params still apply, then adds the view explicitly
   * when asked; parent must be non-null in that case.
   */
  @NonNull
  public static ItemEpochTvLiveSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epoch_tv_live_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvLiveSectionBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so breaking out reports nestedScrollableHost if the first search
    // fails, or recycler_view if only the second does.
    missingId: {
      id = R.id.nestedScrollableHost;
      NestedScrollableHost nestedScrollableHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollableHost == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No search: the root becomes sectionLayout, and a root of another type throws
      // ClassCastException here.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      return new ItemEpochTvLiveSectionBinding((ConstraintLayout) rootView, nestedScrollableHost,
          recyclerView, sectionLayout);
    }
    // getResourceName converts the failed id into its readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
