/*
 * Binds the fragment_download_quality layout, a ConstraintLayout with a title, a list of download
 * qualities, a progress bar, and cancel and download buttons, into typed references. Either
 * inflate overload builds the view tree and delegates to bind, which checks all five children
 * before constructing the binding. A layout that matches only partly never yields an object; bind
 * throws instead.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentDownloadQualityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView qualityDownloadList;

  @NonNull
  public final TextView title;

  private FragmentDownloadQualityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton downloadButton,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView qualityDownloadList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.progressBar = progressBar;
    this.qualityDownloadList = qualityDownloadList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing null and false to the three-argument overload, for callers without a
   * container.
   */
  @NonNull
  public static FragmentDownloadQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params for the root from
   * parent while leaving attachment to the explicit addView below.
   */
  @NonNull
  public static FragmentDownloadQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_download_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout, and NullPointerException
   * naming the id if a child is absent. A view with the right id but another class, such as a
   * plain Button under cancelButton, also fails with ClassCastException.
   */
  @NonNull
  public static FragmentDownloadQualityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qualityDownloadList;
      RecyclerView qualityDownloadList = ViewBindings.findChildViewById(rootView, id);
      if (qualityDownloadList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentDownloadQualityBinding((ConstraintLayout) rootView, cancelButton,
          downloadButton, progressBar, qualityDownloadList, title);
    }
    // Reached only through a break, with id set to the lookup that failed; a layout missing both
    // progressBar and title reports progressBar, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
