/*
 * Binds the item_top_news_horizontal_section layout, a ConstraintLayout root holding a title text,
 * an image and a RecyclerView. inflate creates the tree and defers to bind. bind checks the three
 * children in order and fails with a NullPointerException naming the first one it cannot find.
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

public final class ItemTopNewsHorizontalSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreLink;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView; bind assigns the root to this field rather than looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final TextView title;

  private ItemTopNewsHorizontalSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView moreLink, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout sectionLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.moreLink = moreLink;
    this.recyclerView = recyclerView;
    this.sectionLayout = sectionLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopNewsHorizontalSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNewsHorizontalSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by addView below, so the
    // returned binding always wraps the layout's own root.
    View root = inflater.inflate(R.layout.item_top_news_horizontal_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNewsHorizontalSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.more_link;
      ImageView moreLink = ViewBindings.findChildViewById(rootView, id);
      if (moreLink == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The lookup is generic, so a view with this id but of another class throws
      // ClassCastException at this assignment instead of producing null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself is the section layout, so it needs no lookup and cannot be missing; the
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemTopNewsHorizontalSectionBinding((ConstraintLayout) rootView, moreLink,
          recyclerView, sectionLayout, title);
    }
    // Reached only through a break, with id holding the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
