/*
 * Binds the layout item_offer_header_fix_0521 to five typed children: a CirclePageIndicator, a
 * RecyclerView, two TextViews and an ImageView under the id title. inflate builds the tree and
 * passes its root to bind. bind checks each child in turn and returns the binding only when all
 * are present, otherwise throwing with the first missing id. All fields are final and set once by
 * the private constructor.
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
import com.lorlevex.news.features.epochtv.gridpager.CirclePageIndicator;

public final class ItemOfferHeaderFix0521Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subSubtitleLimitedTimeOffer;

  @NonNull
  public final TextView subTitleDigitalSubscription;

  /**
   * The title id resolves to an ImageView in this layout. The cast in bind enforces that type.
   */
  @NonNull
  public final ImageView title;

  private ItemOfferHeaderFix0521Binding(@NonNull ConstraintLayout rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull RecyclerView recyclerView,
      @NonNull TextView subSubtitleLimitedTimeOffer, @NonNull TextView subTitleDigitalSubscription,
      @NonNull ImageView title) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.recyclerView = recyclerView;
    this.subSubtitleLimitedTimeOffer = subSubtitleLimitedTimeOffer;
    this.subTitleDigitalSubscription = subTitleDigitalSubscription;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderFix0521Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderFix0521Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, with layout params taken from
    // parent when one is given.
    View root = inflater.inflate(R.layout.item_offer_header_fix_0521, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. Only reached when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderFix0521Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.page_indicator;
      // The CirclePageIndicator type is inferred from the assignment. A plain View under this id
      // would throw ClassCastException here rather than being reported as missing.
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sub_subtitle_limited_time_offer;
      TextView subSubtitleLimitedTimeOffer = ViewBindings.findChildViewById(rootView, id);
      if (subSubtitleLimitedTimeOffer == null) {
        break missingId;
      }

      id = R.id.sub_title_digital_subscription;
      TextView subTitleDigitalSubscription = ViewBindings.findChildViewById(rootView, id);
      if (subTitleDigitalSubscription == null) {
        break missingId;
      }

      // title is the last check. Reaching the return below means all five lookups succeeded.
      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is deferred until every child is found, so missing
      // children are reported first.
      return new ItemOfferHeaderFix0521Binding((ConstraintLayout) rootView, pageIndicator,
          recyclerView, subSubtitleLimitedTimeOffer, subTitleDigitalSubscription, title);
    }
    // id holds the id of the lookup that returned null. For example, a missing recycler_view
    // yields a message ending in :id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
