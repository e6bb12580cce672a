/*
 * Binds the epoch_cast_tip layout, a FrameLayout holding a TextView with id epoch_cast_text. Both
 * inflate overloads end in bind, which finds that TextView and builds the binding, or throws
 * naming the id when it is absent.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class EpochCastTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView epochCastText;

  private EpochCastTipBinding(@NonNull FrameLayout rootView, @NonNull TextView epochCastText) {
    this.rootView = rootView;
    this.epochCastText = epochCastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpochCastTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpochCastTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root, so parent only lends its layout params
    // here.
    View root = inflater.inflate(R.layout.epoch_cast_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpochCastTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.epoch_cast_text;
      TextView epochCastText = ViewBindings.findChildViewById(rootView, id);
      if (epochCastText == null) {
        break missingId;
      }

      return new EpochCastTipBinding((FrameLayout) rootView, epochCastText);
    }
    // Reached only when epoch_cast_text was not found. getResourceName turns the id into its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
