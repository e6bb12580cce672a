/*
 * Binds the layout item_offer_header_image_logo, a ConstraintLayout root with a single required
 * ImageView under the id image. inflate builds the tree and passes it to bind. bind returns the
 * binding or throws with that id's name when the image is absent.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemOfferHeaderImageLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id image. bind casts it to ImageView, so another view class there fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView image;

  private ItemOfferHeaderImageLogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderImageLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderImageLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root, not parent. parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_offer_header_image_logo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. Taken only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderImageLogoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after the image is found. With one lookup,
      // a failure always names image.
      return new ItemOfferHeaderImageLogoBinding((ConstraintLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
