/*
 * Binds the item_news_partners layout under a ConstraintLayout root. It is a news row with a
 * publisher name and icon, a title, an image with a small play icon, a divider and a barrier, plus
 * the included time/author area exposed as its own binding. Callers use either inflate overload or
 * call bind on an existing view, and both paths end in bind. bind finds every child in field order
 * and wraps the included area with ItemBaseTimeAuthorBinding.bind. Only then does it build the
 * object, so a returned instance never holds a null field.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemNewsPartnersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final TextView newsPublisher;

  @NonNull
  public final ImageView newsPublisherIcon;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final ImageView smallIconPlay;

  /**
   * This is the binding object for the included time_author_area view, not the view itself.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  private ItemNewsPartnersBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View divider, @NonNull ImageView newsImage, @NonNull TextView newsPublisher,
      @NonNull ImageView newsPublisherIcon, @NonNull TextView newsTitle,
      @NonNull ImageView smallIconPlay, @NonNull ItemBaseTimeAuthorBinding timeAuthorArea) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.newsImage = newsImage;
    this.newsPublisher = newsPublisher;
    this.newsPublisherIcon = newsPublisherIcon;
    this.newsTitle = newsTitle;
    this.smallIconPlay = smallIconPlay;
    this.timeAuthorArea = timeAuthorArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller places getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout root that bind
    // requires. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_news_partners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsPartnersBinding bind(@NonNull View rootView) {
    // On a missing required view, id still holds that view's id for the error message.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.news_image;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
        break missingId;
      }

      id = R.id.news_publisher;
      TextView newsPublisher = ViewBindings.findChildViewById(rootView, id);
      if (newsPublisher == null) {
        break missingId;
      }

      id = R.id.news_publisher_icon;
      ImageView newsPublisherIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsPublisherIcon == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.small_icon_play;
      ImageView smallIconPlay = ViewBindings.findChildViewById(rootView, id);
      if (smallIconPlay == null) {
        break missingId;
      }

      id = R.id.time_author_area;
      // The area is first found as a plain View. If it is absent, the error names time_author_area
      // and nothing inside it.
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      // An exception raised while binding the include leaves this method directly and does not
      // reach the missing-id message below.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      return new ItemNewsPartnersBinding((ConstraintLayout) rootView, barrier, divider, newsImage,
          newsPublisher, newsPublisherIcon, newsTitle, smallIconPlay, binding_timeAuthorArea);
    }
    // When more than one view is missing, only the first in check order is named. For example, if
    // news_image and news_title are both absent, the message is about news_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
