/*
 * Holds typed references to the views of the item_tablet_home_block layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind can also be called directly on a tree inflated elsewhere. It finds the seven
 * required children by id in a fixed order and builds the instance through the private
 * constructor. The first lookup that fails stops the search and becomes a NullPointerException
 * naming that id. All fields are final and set once, so an instance keeps pointing at the tree it
 * was bound to.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemTabletHomeBlockBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView icChevron;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A child found by its own id, separate from the root, even though both are ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout showMore;

  @NonNull
  public final TextView showMoreTitle;

  @NonNull
  public final TextView title;

  private ItemTabletHomeBlockBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View divider1, @NonNull ImageView icChevron, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout showMore, @NonNull TextView showMoreTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider1 = divider1;
    this.icChevron = icChevron;
    this.recyclerView = recyclerView;
    this.showMore = showMore;
    this.showMoreTitle = showMoreTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletHomeBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletHomeBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can build matching layout params, and attaching is
    // left to the explicit addView below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_tablet_home_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletHomeBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The labelled block is an early exit: a break skips the constructor and falls through to the
    // throw, with id still holding the lookup that failed. Example: if divider and divider1 are
    // found but ic_chevron is not, the message names ic_chevron, and any later missing view goes
    // unreported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.ic_chevron;
      ImageView icChevron = ViewBindings.findChildViewById(rootView, id);
      if (icChevron == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_more;
      ConstraintLayout showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      id = R.id.show_more_title;
      TextView showMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException, and only after every lookup has passed.
      return new ItemTabletHomeBlockBinding((ConstraintLayout) rootView, divider, divider1, icChevron,
          recyclerView, showMore, showMoreTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
