/*
 * Binds magazine_home_fragment, whose root is a SwipeRefreshLayout wrapping a RecyclerView.
 * inflate creates the tree and defers to bind. bind finds the recycler_view child and exposes the
 * root twice, through getRoot and as refreshLayout. A missing recycler_view ends in a
 * NullPointerException that names it.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class MagazineHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private MagazineHomeFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagazineHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done with addView so root stays the
    // SwipeRefreshLayout, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.magazine_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagazineHomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only recycler_view is looked up, so it is the only id the error path can report.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is the refresh layout, so no lookup is needed; the cast throws ClassCastException
      // for any other root type.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new MagazineHomeFragmentBinding((SwipeRefreshLayout) rootView, recyclerView,
          refreshLayout);
    }
    // Reached only when recycler_view was not found under the root; the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
