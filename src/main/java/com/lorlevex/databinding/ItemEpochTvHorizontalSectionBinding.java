/*
 * Gives typed access to the views of a horizontal section layout: the moreLink and title text
 * views, and a RecyclerView inside a NestedScrollableHost. Both inflate overloads inflate the
 * layout and end in bind, and bind also accepts a view that was inflated elsewhere. bind looks up
 * each child once and stops with an error naming the first id it cannot find, so later code can
 * read the public fields without null checks.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;
import com.lorlevex.news.common.NestedScrollableHost;

public final class ItemEpochTvHorizontalSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView moreLink;

  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already found every argument.
   */
  private ItemEpochTvHorizontalSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moreLink, @NonNull NestedScrollableHost nestedScrollableHost,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout sectionLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreLink = moreLink;
    this.nestedScrollableHost = nestedScrollableHost;
    this.recyclerView = recyclerView;
    this.sectionLayout = sectionLayout;
    this.title = title;
  }

  /**
   * Returns the same object as sectionLayout, because bind passes the root view for both.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvHorizontalSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so parent only supplies layout params, and the
   * view is added by hand afterwards; parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemEpochTvHorizontalSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epoch_tv_horizontal_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvHorizontalSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the absent view;
    // if moreLink, nestedScrollableHost and recyclerView are found but title is not, id ends as
    // R.id.title.
    missingId: {
      id = R.id.more_link;
      TextView moreLink = ViewBindings.findChildViewById(rootView, id);
      if (moreLink == null) {
        break missingId;
      }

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

      // No lookup here: the root itself becomes sectionLayout, and a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemEpochTvHorizontalSectionBinding((ConstraintLayout) rootView, moreLink,
          nestedScrollableHost, recyclerView, sectionLayout, title);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
