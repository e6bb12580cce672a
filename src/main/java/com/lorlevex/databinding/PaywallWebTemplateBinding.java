/*
 * Binds the paywall_web_template layout, exposing its single WebView child and its
 * ConstraintLayout root. The inflate overloads inflate the layout and call bind, which finds the
 * WebView by id or throws.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class PaywallWebTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewPipaTemplate;

  private PaywallWebTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webViewPipaTemplate) {
    this.rootView = rootView;
    this.webViewPipaTemplate = webViewPipaTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallWebTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallWebTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout params. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.paywall_web_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallWebTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The only required child. If it is absent, the message names web_view_pipa_template.
      id = R.id.web_view_pipa_template;
      WebView webViewPipaTemplate = ViewBindings.findChildViewById(rootView, id);
      if (webViewPipaTemplate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new PaywallWebTemplateBinding((ConstraintLayout) rootView, webViewPipaTemplate);
    }
    // Builds the message from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
