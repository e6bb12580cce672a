/*
 * Binds the native_ad_layout layout, whose ConstraintLayout root holds an ad TemplateView. bind
 * needs a single lookup: the root doubles as adViewLayout, and only my_template is searched for,
 * with a NullPointerException naming it when absent. Both inflate overloads end in bind.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.lorlevex.R;

public final class NativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout adViewLayout;

  @NonNull
  public final TemplateView myTemplate;

  private NativeAdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adViewLayout, @NonNull TemplateView myTemplate) {
    this.rootView = rootView;
    this.adViewLayout = adViewLayout;
    this.myTemplate = myTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the root rather than the parent; it is added
    // to parent only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in order; on the first missing one, break out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // The cast runs before the lookup, so a wrong root type surfaces as ClassCastException even
      // when my_template is present.
      ConstraintLayout adViewLayout = (ConstraintLayout) rootView;

      id = R.id.my_template;
      TemplateView myTemplate = ViewBindings.findChildViewById(rootView, id);
      if (myTemplate == null) {
        break missingId;
      }

      return new NativeAdLayoutBinding((ConstraintLayout) rootView, adViewLayout, myTemplate);
    }
    // Only the my_template check can break out, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
