/*
 * Binds the item_tablet_opinion_block layout to typed fields: a divider, a chevron icon, a
 * RecyclerView, a showMore ConstraintLayout with its title, and a heading TextView. inflate builds
 * the tree and passes its root to bind. bind checks the six children in a fixed order and stops at
 * the first missing one with a NullPointerException naming its id. Otherwise it wraps the
 * ConstraintLayout root together with them.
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

public final class ItemTabletOpinionBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only divider1 is bound, and bind never looks up an id named divider, so the layout may lack
   * one without failing.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView icChevron;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A child found by its own id, separate from the root, though both are ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout showMore;

  @NonNull
  public final TextView showMoreTitle;

  @NonNull
  public final TextView title;

  private ItemTabletOpinionBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull ImageView icChevron, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout showMore, @NonNull TextView showMoreTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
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
  public static ItemTabletOpinionBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletOpinionBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens through addView, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_tablet_opinion_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletOpinionBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each break skips the constructor and reaches the throw with id naming the failed lookup.
    // Example: if show_more is present but show_more_title is missing, the message names
    // show_more_title, and title is never checked.
    missingId: {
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException, after all six
      // lookups have passed.
      return new ItemTabletOpinionBlockBinding((ConstraintLayout) rootView, divider1, icChevron,
          recyclerView, showMore, showMoreTitle, title);
    }
    // Resolves the failed id to its full resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
