/*
 * Binds the layout item_offer_header_fix, the largest here, with fifteen required children: three
 * divider Views, seven TextViews and five ImageViews. inflate creates the tree and hands the root
 * to bind. bind walks the ids in a fixed order and stops at the first one it cannot find. Only
 * when all fifteen are present does bind call the private constructor, which stores them in final
 * public fields. Callers use those fields and getRoot and never search the tree themselves.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferHeaderFixBinding implements ViewBinding {
  /**
   * Root of the layout. Its ConstraintLayout type comes from the cast in bind, which runs only
   * after every child is found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as plain View, so any view class is accepted under divider1. The same holds for divider2
   * and divider3.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView inDepthDocumentaries;

  @NonNull
  public final TextView investigativeReports;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView reducedAds;

  /**
   * One of four ImageViews under stick_icon_1 to stick_icon_4. Each is looked up and checked
   * separately in bind, in numeric order.
   */
  @NonNull
  public final ImageView stickIcon1;

  @NonNull
  public final ImageView stickIcon2;

  @NonNull
  public final ImageView stickIcon3;

  @NonNull
  public final ImageView stickIcon4;

  @NonNull
  public final TextView subSubtitleLimitedTimeOffer;

  @NonNull
  public final TextView subTitleDigitalSubscription;

  /**
   * Under the title id this layout must hold a TextView. The lookup in bind casts to TextView.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unlimitedAccess;

  /**
   * Parameter order must match the new expression at the end of bind, because many parameters
   * share a type and a swap would still type-check.
   */
  private ItemOfferHeaderFixBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull TextView inDepthDocumentaries,
      @NonNull TextView investigativeReports, @NonNull ImageView logoImage,
      @NonNull TextView reducedAds, @NonNull ImageView stickIcon1, @NonNull ImageView stickIcon2,
      @NonNull ImageView stickIcon3, @NonNull ImageView stickIcon4,
      @NonNull TextView subSubtitleLimitedTimeOffer, @NonNull TextView subTitleDigitalSubscription,
      @NonNull TextView title, @NonNull TextView unlimitedAccess) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.inDepthDocumentaries = inDepthDocumentaries;
    this.investigativeReports = investigativeReports;
    this.logoImage = logoImage;
    this.reducedAds = reducedAds;
    this.stickIcon1 = stickIcon1;
    this.stickIcon2 = stickIcon2;
    this.stickIcon3 = stickIcon3;
    this.stickIcon4 = stickIcon4;
    this.subSubtitleLimitedTimeOffer = subSubtitleLimitedTimeOffer;
    this.subTitleDigitalSubscription = subTitleDigitalSubscription;
    this.title = title;
    this.unlimitedAccess = unlimitedAccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build layout params and returns the layout root without
    // attaching it.
    View root = inflater.inflate(R.layout.item_offer_header_fix, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. Reached only when attachToParent is true. The one-argument
      // overload passes null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderFixBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.divider1;
      // Each step assigns id before searching, so at any break id names the view that failed. For
      // example, if divider1 is found but divider2 is not, the message names divider2 even when
      // later views are also missing.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.in_depth_documentaries;
      TextView inDepthDocumentaries = ViewBindings.findChildViewById(rootView, id);
      if (inDepthDocumentaries == null) {
        break missingId;
      }

      id = R.id.investigative_reports;
      TextView investigativeReports = ViewBindings.findChildViewById(rootView, id);
      if (investigativeReports == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.reduced_ads;
      TextView reducedAds = ViewBindings.findChildViewById(rootView, id);
      if (reducedAds == null) {
        break missingId;
      }

      id = R.id.stick_icon_1;
      // The ImageView type is taken from the assignment. A TextView placed under stick_icon_1
      // would throw ClassCastException here instead of breaking out as missing.
      ImageView stickIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (stickIcon1 == null) {
        break missingId;
      }

      id = R.id.stick_icon_2;
      ImageView stickIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (stickIcon2 == null) {
        break missingId;
      }

      id = R.id.stick_icon_3;
      ImageView stickIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (stickIcon3 == null) {
        break missingId;
      }

      id = R.id.stick_icon_4;
      ImageView stickIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (stickIcon4 == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last of the fifteen checks. Passing it means every field for the constructor is non-null.
      id = R.id.unlimited_access;
      TextView unlimitedAccess = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAccess == null) {
        break missingId;
      }

      return new ItemOfferHeaderFixBinding((ConstraintLayout) rootView, divider1, divider2, divider3,
          inDepthDocumentaries, investigativeReports, logoImage, reducedAds, stickIcon1, stickIcon2,
          stickIcon3, stickIcon4, subSubtitleLimitedTimeOffer, subTitleDigitalSubscription, title,
          unlimitedAccess);
    }
    // The integer id is resolved to its package:type/entry name so the exception identifies the
    // view, e.g. one ending in :id/unlimited_access.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
