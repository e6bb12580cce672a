/*
 * Wraps a layout whose root is itself a WebView. No child lookup is made, and bind exposes that
 * same WebView both as the root and as the public template field, after inflate builds the view
 * and passes it on.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlevex.R;

public final class ItemOfferHeaderWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView template;

  private ItemOfferHeaderWebviewBinding(@NonNull WebView rootView, @NonNull WebView template) {
    this.rootView = rootView;
    this.template = template;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfferHeaderWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_offer_header_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferHeaderWebviewBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of child lookups, and a null root throws with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // template and the root are one object, so changes made through either reference affect the
    // same WebView; a root that is not a WebView throws ClassCastException here.
    WebView template = (WebView) rootView;
    return new ItemOfferHeaderWebviewBinding((WebView) rootView, template);
  }
}
