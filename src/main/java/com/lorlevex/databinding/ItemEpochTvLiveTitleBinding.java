/*
 * Binds a small title row holding the moreLink and title text views inside a root
 * ConstraintLayout. inflate inflates the layout and calls bind; bind finds both text views and
 * throws a NullPointerException naming the first id that is absent.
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

public final class ItemEpochTvLiveTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView moreLink;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so construction goes through bind, which has verified each view.
   */
  private ItemEpochTvLiveTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moreLink, @NonNull ConstraintLayout sectionLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreLink = moreLink;
    this.sectionLayout = sectionLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvLiveTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation does not attach, so parent only provides layout params; addView runs on parent when
   * attachToParent is true, so parent cannot then be null.
   */
  @NonNull
  public static ItemEpochTvLiveTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epoch_tv_live_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvLiveTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, letting the error after the block name exactly the view
    // that was not found.
    missingId: {
      id = R.id.more_link;
      TextView moreLink = ViewBindings.findChildViewById(rootView, id);
      if (moreLink == null) {
        break missingId;
      }

      // The root itself is used as sectionLayout, with no lookup; a root of another type fails
      // this cast with ClassCastException.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemEpochTvLiveTitleBinding((ConstraintLayout) rootView, moreLink, sectionLayout,
          title);
    }
    // getResourceName gives the failed id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
