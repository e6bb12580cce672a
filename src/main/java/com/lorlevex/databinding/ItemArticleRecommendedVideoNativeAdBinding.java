/*
 * Binds the item_article_recommended_video_native_ad layout, whose ConstraintLayout root contains
 * a TemplateView from the Google native ad templates library. bind treats the root itself as
 * adViewLayout, so only the template needs an id lookup. If the template is absent, it throws a
 * NullPointerException naming my_template.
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

public final class ItemArticleRecommendedVideoNativeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root returned by getRoot, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout adViewLayout;

  @NonNull
  public final TemplateView myTemplate;

  private ItemArticleRecommendedVideoNativeAdBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemArticleRecommendedVideoNativeAdBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedVideoNativeAdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, if requested, is done by addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_article_recommended_video_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedVideoNativeAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is used as adViewLayout without any lookup, so the cast fails with a
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout adViewLayout = (ConstraintLayout) rootView;

      // my_template is the only child searched for, so it is the only id the exception below can
      // name.
      id = R.id.my_template;
      TemplateView myTemplate = ViewBindings.findChildViewById(rootView, id);
      if (myTemplate == null) {
        break missingId;
      }

      return new ItemArticleRecommendedVideoNativeAdBinding((ConstraintLayout) rootView,
          adViewLayout, myTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
