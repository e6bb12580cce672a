/*
 * Binds the native_ad_layout_article_body layout, exposing an ad TemplateView, a note text and two
 * divider views. bind treats the root ConstraintLayout itself as adViewLayout, then looks up the
 * four children by ID and throws a NullPointerException naming the first one missing. Both inflate
 * overloads end in bind, so every construction path goes through the same checks.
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

import com.google.android.ads.nativetemplates.TemplateView;
import com.lorlevex.R;

public final class NativeAdLayoutArticleBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind assigns the cast root here rather than
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout adViewLayout;

  @NonNull
  public final TextView adsNote;

  /**
   * Typed only as View, so neither divider is required to be any particular widget class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final TemplateView myTemplate;

  private NativeAdLayoutArticleBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adViewLayout, @NonNull TextView adsNote, @NonNull View divider,
      @NonNull View divider1, @NonNull TemplateView myTemplate) {
    this.rootView = rootView;
    this.adViewLayout = adViewLayout;
    this.adsNote = adsNote;
    this.divider = divider;
    this.divider1 = divider1;
    this.myTemplate = myTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutArticleBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutArticleBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to, so inflate returns the root;
    // adding to parent happens only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad_layout_article_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutArticleBodyBinding bind(@NonNull View rootView) {
    // Look up each required child in order; on the first missing one, break out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // id is still unassigned at this point, which compiles because every break comes after an
      // assignment of id. A root that is not a ConstraintLayout throws ClassCastException at this
      // cast before any child is checked.
      ConstraintLayout adViewLayout = (ConstraintLayout) rootView;

      id = R.id.adsNote;
      TextView adsNote = ViewBindings.findChildViewById(rootView, id);
      if (adsNote == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.my_template;
      // Checked last, so the template is reported missing only when adsNote and both dividers were
      // found.
      TemplateView myTemplate = ViewBindings.findChildViewById(rootView, id);
      if (myTemplate == null) {
        break missingId;
      }

      return new NativeAdLayoutArticleBodyBinding((ConstraintLayout) rootView, adViewLayout,
          adsNote, divider, divider1, myTemplate);
    }
    // id holds the first ID whose lookup returned null, turned into its package:type/entry
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
