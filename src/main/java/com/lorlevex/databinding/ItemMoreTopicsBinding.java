/*
 * Wraps the item_more_topics layout and exposes its divider and topic image as typed fields beside
 * the ConstraintLayout root. The two inflate methods create the view and pass it to bind, and bind
 * can also be called on a view inflated elsewhere. bind looks up the divider first and then the
 * image. If either is missing, it throws a NullPointerException naming the first id it cannot
 * find, instead of returning a partly filled object.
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

public final class ItemMoreTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView moreTopicsImage;

  private ItemMoreTopicsBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView moreTopicsImage) {
    this.rootView = rootView;
    this.divider = divider;
    this.moreTopicsImage = moreTopicsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is created detached, and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_more_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreTopicsBinding bind(@NonNull View rootView) {
    // On a missing required view, id still holds that view's id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.more_topics_image;
      ImageView moreTopicsImage = ViewBindings.findChildViewById(rootView, id);
      if (moreTopicsImage == null) {
        break missingId;
      }

      // This line is reached only after both lookups succeed, so both fields are non-null as
      // annotated.
      return new ItemMoreTopicsBinding((ConstraintLayout) rootView, divider, moreTopicsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
