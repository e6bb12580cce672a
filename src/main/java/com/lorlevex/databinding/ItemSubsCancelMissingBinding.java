/*
 * Gives typed access to two image views and two text views inside a ConstraintLayout-rooted
 * layout. Callers either inflate a fresh tree or pass an existing one to bind. In both cases bind
 * resolves the four ids in turn and builds the binding only if all of them resolve; otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class ItemSubsCancelMissingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final ImageView image;

  private ItemSubsCancelMissingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull TextView content, @NonNull TextView contentTitle,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.content = content;
    this.contentTitle = contentTitle;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubsCancelMissingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubsCancelMissingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's root. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_subs_cancel_missing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubsCancelMissingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the thrown exception.
    int id;
    missingId: {
      // Order matters for error reporting: checkbox is looked up first, so a layout missing both
      // checkbox and image reports checkbox.
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ItemSubsCancelMissingBinding((ConstraintLayout) rootView, checkbox, content,
          contentTitle, image);
    }
    // getResourceName turns the int id back into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
