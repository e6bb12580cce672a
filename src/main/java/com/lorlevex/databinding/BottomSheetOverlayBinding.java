/*
 * Binds the bottom_sheet_overlay layout, whose root is itself a FragmentContainerView; no child
 * lookups are done, so bind only casts the root and stores it both as the root and as
 * bottomSheetOverlayFragmentContainer.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lorlevex.R;

public final class BottomSheetOverlayBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView bottomSheetOverlayFragmentContainer;

  private BottomSheetOverlayBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView bottomSheetOverlayFragmentContainer) {
    this.rootView = rootView;
    this.bottomSheetOverlayFragmentContainer = bottomSheetOverlayFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_overlay, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOverlayBinding bind(@NonNull View rootView) {
    // A null rootView throws here with the message rootView; otherwise the cast below throws
    // ClassCastException if the layout root is any type other than FragmentContainerView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referring to the same view object.
    FragmentContainerView bottomSheetOverlayFragmentContainer = (FragmentContainerView) rootView;
    return new BottomSheetOverlayBinding((FragmentContainerView) rootView,
        bottomSheetOverlayFragmentContainer);
  }
}
