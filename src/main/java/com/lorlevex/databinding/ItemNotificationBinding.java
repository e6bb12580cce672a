/*
 * Gives typed access to the views of the item_notification layout. Either inflate overload builds
 * the layout and passes its root to bind. bind can also be called directly on a root that is
 * already inflated. It finds each required child by id, in field order, and only then calls the
 * private constructor. Every field is final and set once, so an instance stays tied to the one
 * view tree it was built from.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.lorlevex.R;

public final class ItemNotificationBinding implements ViewBinding {
  /**
   * getRoot returns this. bind fills it from its rootView argument, the same object that the
   * public rootView field also receives.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final View gapView;

  @NonNull
  public final View imageOverlay;

  /**
   * Found by id like the text and image views, so a barrier missing from the layout makes bind
   * throw just as a missing TextView would.
   */
  @NonNull
  public final Barrier labelBottomBarrier;

  @NonNull
  public final Barrier labelEndBarrier;

  @NonNull
  public final TextView liveNowLabel;

  @NonNull
  public final TextView liveTimeAlert;

  @NonNull
  public final TextView newsAuthor;

  @NonNull
  public final TextView newsContent;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final ShapeableImageView postTypeIcon;

  @NonNull
  public final TextView premierNowLabel;

  @NonNull
  public final ImageView redCircle;

  /**
   * Filled from rootView1 in bind, which is the root itself cast a second time. It is therefore
   * the same object getRoot returns, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  private ItemNotificationBinding(@NonNull ConstraintLayout rootView_, @NonNull View gapView,
      @NonNull View imageOverlay, @NonNull Barrier labelBottomBarrier,
      @NonNull Barrier labelEndBarrier, @NonNull TextView liveNowLabel,
      @NonNull TextView liveTimeAlert, @NonNull TextView newsAuthor, @NonNull TextView newsContent,
      @NonNull TextView newsTime, @NonNull TextView newsTitle,
      @NonNull ShapeableImageView postTypeIcon, @NonNull TextView premierNowLabel,
      @NonNull ImageView redCircle, @NonNull ConstraintLayout rootView, @NonNull ImageView thumbnail) {
    this.rootView_ = rootView_;
    this.gapView = gapView;
    this.imageOverlay = imageOverlay;
    this.labelBottomBarrier = labelBottomBarrier;
    this.labelEndBarrier = labelEndBarrier;
    this.liveNowLabel = liveNowLabel;
    this.liveTimeAlert = liveTimeAlert;
    this.newsAuthor = newsAuthor;
    this.newsContent = newsContent;
    this.newsTime = newsTime;
    this.newsTitle = newsTitle;
    this.postTypeIcon = postTypeIcon;
    this.premierNowLabel = premierNowLabel;
    this.redCircle = redCircle;
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the null case reaches parent.addView
   * and throws NullPointerException.
   */
  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here. With true, LayoutInflater.inflate would return the
    // parent rather than this layout's root, and bind would then search the wrong tree. The parent
    // is still passed so the inflater can build matching layout params.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views found before the first missing one are discarded, because a binding is built only when
   * every lookup succeeds. A root that is not a ViewGroup has no children to search, so gapView
   * comes back null and bind throws at once.
   */
  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gapView;
      View gapView = ViewBindings.findChildViewById(rootView, id);
      if (gapView == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      View imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.labelBottomBarrier;
      Barrier labelBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (labelBottomBarrier == null) {
        break missingId;
      }

      id = R.id.labelEndBarrier;
      Barrier labelEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (labelEndBarrier == null) {
        break missingId;
      }

      id = R.id.live_now_label;
      TextView liveNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveNowLabel == null) {
        break missingId;
      }

      id = R.id.live_time_alert;
      TextView liveTimeAlert = ViewBindings.findChildViewById(rootView, id);
      if (liveTimeAlert == null) {
        break missingId;
      }

      id = R.id.news_author;
      TextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newsAuthor == null) {
        break missingId;
      }

      id = R.id.news_content;
      TextView newsContent = ViewBindings.findChildViewById(rootView, id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.postTypeIcon;
      ShapeableImageView postTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (postTypeIcon == null) {
        break missingId;
      }

      id = R.id.premier_now_label;
      TextView premierNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (premierNowLabel == null) {
        break missingId;
      }

      id = R.id.red_circle;
      ImageView redCircle = ViewBindings.findChildViewById(rootView, id);
      if (redCircle == null) {
        break missingId;
      }

      // The cast happens before thumbnail is looked up. A ViewGroup root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, and thumbnail is never
      // searched.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The root is passed twice: once
      // cast here for rootView_ and once as rootView1.
      return new ItemNotificationBinding((ConstraintLayout) rootView, gapView, imageOverlay,
          labelBottomBarrier, labelEndBarrier, liveNowLabel, liveTimeAlert, newsAuthor, newsContent,
          newsTime, newsTitle, postTypeIcon, premierNowLabel, redCircle, rootView1, thumbnail);
    }
    // Reached only through a break, so id holds the id last assigned. For example, if gapView
    // through newsTime are found but news_title is not, id is R.id.news_title and the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate overloads give back either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
