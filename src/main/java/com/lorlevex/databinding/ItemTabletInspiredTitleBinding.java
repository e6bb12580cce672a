/*
 * Binds the item_tablet_inspired_title layout, whose only required child is an ImageView, to typed
 * fields. inflate builds the tree and passes its root to bind. bind throws a NullPointerException
 * naming the id when the image is missing, and otherwise wraps the root.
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

public final class ItemTabletInspiredTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView inspiredImage;

  private ItemTabletInspiredTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView inspiredImage) {
    this.rootView = rootView;
    this.inspiredImage = inspiredImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletInspiredTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletInspiredTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tablet_inspired_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletInspiredTitleBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labelled block; the check and the throw sit inline.
    int id = R.id.inspired_image;
    ImageView inspiredImage = ViewBindings.findChildViewById(rootView, id);
    if (inspiredImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new ItemTabletInspiredTitleBinding((ConstraintLayout) rootView, inspiredImage);
  }
}
