/*
 * Binds the layout item_offer_header_large_image to three children: a description TextView, an
 * image ImageView and a title TextView. inflate creates the view tree and hands its root to bind.
 * bind checks the ids in that order and builds the binding only when all three exist, otherwise
 * throwing with the first missing id. The private constructor and final fields mean bind is the
 * only source of instances and the views never change afterwards.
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

public final class ItemOfferHeaderLargeImageBinding implements ViewBinding {
  /**
   * Layout root, typed by the ConstraintLayout cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind once all three views are non-null, so each field holds a real view.
   */
  private ItemOfferHeaderLargeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderLargeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderLargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout params only and returns the layout root unattached.
    View root = inflater.inflate(R.layout.item_offer_header_large_image, parent, false);
    if (attachToParent) {
      // parent must be non-null here. The single-argument inflate passes null with false and skips
      // this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderLargeImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.description;
      // Checked first, so a missing description is reported even if image and title are also
      // absent.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      // Cast to TextView through the inferred type. A non-text view under title throws
      // ClassCastException rather than being reported missing.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemOfferHeaderLargeImageBinding((ConstraintLayout) rootView, description, image,
          title);
    }
    // id still holds the failed lookup's value. For example, a missing image produces a message
    // ending in :id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
