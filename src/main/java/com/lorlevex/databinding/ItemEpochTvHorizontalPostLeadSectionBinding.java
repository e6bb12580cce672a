/*
 * Binds the lead card of a horizontal post section. Its fields and lookup order match those of the
 * plain horizontal post card, but the views come from the
 * item_epoch_tv_horizontal_post_lead_section layout. bind resolves author_avatar, image,
 * info_group, post_count_base, tag_label and title in that order. It stops at the first missing
 * one and throws with its resource name. The post count view becomes a nested
 * ItemEpochtvHorizontalPostCountBinding.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemEpochTvHorizontalPostLeadSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView authorAvatar;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final Group infoGroup;

  /**
   * A nested binding built from the post_count_base view; its children are reached through it.
   */
  @NonNull
  public final ItemEpochtvHorizontalPostCountBinding postCountBase;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView title;

  private ItemEpochTvHorizontalPostLeadSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView authorAvatar, @NonNull ShapeableImageView image,
      @NonNull Group infoGroup, @NonNull ItemEpochtvHorizontalPostCountBinding postCountBase,
      @NonNull TextView tagLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.authorAvatar = authorAvatar;
    this.image = image;
    this.infoGroup = infoGroup;
    this.postCountBase = postCountBase;
    this.tagLabel = tagLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvHorizontalPostLeadSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpochTvHorizontalPostLeadSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps the parent's layout params on the card
    // while the returned view stays the card itself.
    View root = inflater.inflate(R.layout.item_epoch_tv_horizontal_post_lead_section, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null parent with attachToParent true throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvHorizontalPostLeadSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the failed lookup's value, which the message after the block resolves
    // to a resource name.
    missingId: {
      id = R.id.author_avatar;
      CircleImageView authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_group;
      Group infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      ItemEpochtvHorizontalPostCountBinding binding_postCountBase = ItemEpochtvHorizontalPostCountBinding.bind(postCountBase);

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemEpochTvHorizontalPostLeadSectionBinding((ConstraintLayout) rootView,
          authorAvatar, image, infoGroup, binding_postCountBase, tagLabel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
