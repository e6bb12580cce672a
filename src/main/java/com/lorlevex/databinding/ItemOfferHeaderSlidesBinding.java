/*
 * Holds typed references to a CirclePageIndicator and a RecyclerView inside the ConstraintLayout
 * root of the item_offer_header_slides layout. inflate creates the tree from that layout and hands
 * it to bind, which resolves both children by id before constructing the holder. Any absent child
 * ends in a NullPointerException naming its resource. Callers reach the views through the public
 * final fields and getRoot.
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
import com.lorlevex.news.features.epochtv.gridpager.CirclePageIndicator;

public final class ItemOfferHeaderSlidesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemOfferHeaderSlidesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderSlidesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderSlidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without adding the view; addView below attaches it only when asked, and that needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.item_offer_header_slides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderSlidesBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // page_indicator is checked before recycler_view, so if both were absent the message would
    // name page_indicator, because the block exits at the first miss.
    missingId: {
      id = R.id.page_indicator;
      // The lookup result is cast to the declared type, so a view with this id of some other class
      // raises ClassCastException rather than the missing-view error.
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemOfferHeaderSlidesBinding((ConstraintLayout) rootView, pageIndicator,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
