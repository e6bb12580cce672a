/*
 * Binds the epoch_cast_action_view layout, a FrameLayout whose children are not referenced, so the
 * binding holds only its root. inflate creates the view and passes it to bind, which null-checks
 * and casts it.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlevex.R;

public final class EpochCastActionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private EpochCastActionViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpochCastActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpochCastActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the FrameLayout root is returned. If attachToParent is true,
    // addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.epoch_cast_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpochCastActionViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new EpochCastActionViewBinding((FrameLayout) rootView);
  }
}
