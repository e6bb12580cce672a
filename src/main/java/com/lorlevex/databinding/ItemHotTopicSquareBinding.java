/*
 * Binds the item_hot_topic_square layout, whose only view is its ShapeableImageView root, exposed
 * both as image and through getRoot.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lorlevex.R;

public final class ItemHotTopicSquareBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView image;

  private ItemHotTopicSquareBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotTopicSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotTopicSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hot_topic_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotTopicSquareBinding bind(@NonNull View rootView) {
    // Rejects a null argument explicitly, since the annotation alone does not stop one at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the image view itself, so no search happens; any other root class fails this
    // cast with ClassCastException.
    ShapeableImageView image = (ShapeableImageView) rootView;

    // Both the root field and image receive the same object.
    return new ItemHotTopicSquareBinding((ShapeableImageView) rootView, image);
  }
}
