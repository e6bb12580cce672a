/*
 * Binds the item_tablet_opinion layout to typed fields: two Barriers, a divider, a CircleImageView
 * avatar, title and author text views, and a nested binding for the post-count section. Either
 * inflate overload builds the tree and passes its root to bind. bind looks the children up in a
 * fixed order and stops at the first missing one with a NullPointerException naming its id.
 * featuredLayout is not looked up at all but taken from the root, so featuredLayout and getRoot
 * return the same object.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTabletOpinionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both barriers are required, so a layout missing barrier or barrier_1 makes bind fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final View divider;

  @NonNull
  public final CircleImageView featuredAuthorAvatar;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout featuredLayout;

  @NonNull
  public final TextView featuredTitle;

  @NonNull
  public final TextView newsAuthor;

  /**
   * Holds the nested binding built from post_count_base rather than the raw view.
   */
  @NonNull
  public final ItemTabletBasePostCountBinding postCountBase;

  private ItemTabletOpinionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier1, @NonNull View divider,
      @NonNull CircleImageView featuredAuthorAvatar,
      @NonNull ConstraintLayout featuredLayout, @NonNull TextView featuredTitle,
      @NonNull TextView newsAuthor, @NonNull ItemTabletBasePostCountBinding postCountBase) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier1 = barrier1;
    this.divider = divider;
    this.featuredAuthorAvatar = featuredAuthorAvatar;
    this.featuredLayout = featuredLayout;
    this.featuredTitle = featuredTitle;
    this.newsAuthor = newsAuthor;
    this.postCountBase = postCountBase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tablet_opinion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletOpinionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A break jumps past the constructor to the throw with id still holding the failed lookup.
    // Example: if featured_author_avatar is missing, the message names it, and featured_title,
    // news_author and post_count_base are never checked.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.featured_author_avatar;
      CircleImageView featuredAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (featuredAuthorAvatar == null) {
        break missingId;
      }

      // The featured layout is the root view itself.
      ConstraintLayout featuredLayout = (ConstraintLayout) rootView;

      id = R.id.featured_title;
      TextView featuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredTitle == null) {
        break missingId;
      }

      id = R.id.news_author;
      TextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newsAuthor == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      // Kept as a plain View because it only feeds the nested bind call below.
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates unchanged, bypassing the missing-id
      // message.
      ItemTabletBasePostCountBinding binding_postCountBase = ItemTabletBasePostCountBinding.bind(postCountBase);

      // The root was already cast for featuredLayout, so a root that is not a ConstraintLayout
      // throws ClassCastException earlier. That happens before featured_title, news_author and
      // post_count_base are checked, which means this cast cannot fail.
      return new ItemTabletOpinionBinding((ConstraintLayout) rootView, barrier, barrier1, divider,
          featuredAuthorAvatar, featuredLayout, featuredTitle, newsAuthor, binding_postCountBase);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
