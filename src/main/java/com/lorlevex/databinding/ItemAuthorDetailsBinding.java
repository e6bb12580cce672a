/*
 * Binds the item_author_details layout: a ConstraintLayout root with bio, name and title text
 * views, a CircleImageView for the author's image and a divider that may be absent. bind finds the
 * four required views in order and throws a NullPointerException naming the first one that is
 * absent. The divider is looked up without that check and may be null. Both rootView_ and the
 * public rootView field are set from the same root view.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemAuthorDetailsBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private field apart from the public rootView field; getRoot
   * returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView authorBio;

  @NonNull
  public final CircleImageView authorImage;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView authorTitle;

  /**
   * Null when the layout has no divider id, so callers must check before changing it.
   */
  @Nullable
  public final View divider;

  /**
   * Set from the same argument as rootView_ in bind, so it is the view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ItemAuthorDetailsBinding(@NonNull ConstraintLayout rootView_,
      @NonNull TextView authorBio, @NonNull CircleImageView authorImage,
      @NonNull TextView authorName, @NonNull TextView authorTitle, @Nullable View divider,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.authorBio = authorBio;
    this.authorImage = authorImage;
    this.authorName = authorName;
    this.authorTitle = authorTitle;
    this.divider = divider;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemAuthorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_author_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthorDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first, so a break leaves id naming the absent view; a
    // layout without author_title, for example, reaches the throw with id equal to
    // R.id.author_title.
    missingId: {
      id = R.id.author_bio;
      TextView authorBio = ViewBindings.findChildViewById(rootView, id);
      if (authorBio == null) {
        break missingId;
      }

      id = R.id.author_image;
      CircleImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.author_title;
      TextView authorTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorTitle == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      // The root is cast twice to fill both root fields; if it is not a ConstraintLayout, the cast
      // throws a ClassCastException.
      return new ItemAuthorDetailsBinding((ConstraintLayout) rootView, authorBio, authorImage,
          authorName, authorTitle, divider, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the last id stored, that is, the required view that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
