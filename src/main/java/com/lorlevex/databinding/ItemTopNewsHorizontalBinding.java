/*
 * Wraps the item_top_news_horizontal layout in an object that holds typed references to its views.
 * inflate builds the view tree and passes its root to bind. bind looks up each required child by
 * id in a fixed order and, once all are found, hands them to the private constructor. A missing
 * child ends bind with a NullPointerException that names that id. The post_count_base child is
 * wrapped in its own nested binding, so callers reach its views through that object.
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

public final class ItemTopNewsHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ItemHomePageHorizontalPostCountBinding postCountBase;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; all fields are final and set once.
   */
  private ItemTopNewsHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPlay, @NonNull ImageView image,
      @NonNull ItemHomePageHorizontalPostCountBinding postCountBase,
      @NonNull TextView tagLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.image = image;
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
  public static ItemTopNewsHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater builds no layout params for the root and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopNewsHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below so that inflate returns the layout's own root rather than the parent.
    // Calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_top_news_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopNewsHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so a break carries the id that failed. For
    // example, if icon_play exists but image does not, id equals R.id.image when control reaches
    // the error path.
    missingId: {
      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Runs only after the post_count_base view was found; any exception from the nested bind
      // passes out of this method unchanged.
      ItemHomePageHorizontalPostCountBinding binding_postCountBase = ItemHomePageHorizontalPostCountBinding.bind(postCountBase);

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

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTopNewsHorizontalBinding((ConstraintLayout) rootView, iconPlay, image,
          binding_postCountBase, tagLabel, title);
    }
    // Resources.getResourceName turns the numeric id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
