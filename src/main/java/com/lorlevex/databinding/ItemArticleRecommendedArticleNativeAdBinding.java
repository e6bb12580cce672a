/*
 * Binds the item_article_recommended_article_native_ad layout, whose ConstraintLayout root holds a
 * TemplateView from the Google native ads templates library. The root is exposed twice, through
 * getRoot and as adViewLayout, and bind requires only the template child.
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

public final class ItemArticleRecommendedArticleNativeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so changes through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout adViewLayout;

  @NonNull
  public final TemplateView myTemplate;

  private ItemArticleRecommendedArticleNativeAdBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemArticleRecommendedArticleNativeAdBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedArticleNativeAdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is separate, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_article_recommended_article_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedArticleNativeAdBinding bind(@NonNull View rootView) {
    // The root view itself is the ad view layout.
    ConstraintLayout adViewLayout = (ConstraintLayout) rootView;

    // Holds my_template's id when the lookup fails, since that is the only lookup.
    int id;
    missingId: {
      id = R.id.my_template;
      TemplateView myTemplate = ViewBindings.findChildViewById(rootView, id);
      if (myTemplate == null) {
        break missingId;
      }

      // rootView is cast again here, so both arguments end up as the same ConstraintLayout.
      return new ItemArticleRecommendedArticleNativeAdBinding((ConstraintLayout) rootView,
          adViewLayout, myTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
