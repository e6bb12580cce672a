/*
 * Binds one row of the download quality list: a radio button plus two text views for the quality
 * label and the video size. inflate creates the row and passes its root to bind, which resolves
 * the three views by the app's own IDs and throws if any is absent.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DownloadQualityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final MaterialRadioButton radioButton;

  @NonNull
  public final TextView videoSize;

  private DownloadQualityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qualityLabel, @NonNull MaterialRadioButton radioButton,
      @NonNull TextView videoSize) {
    this.rootView = rootView;
    this.qualityLabel = qualityLabel;
    this.radioButton = radioButton;
    this.videoSize = videoSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadQualityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent, so it is never attached and its root gets no parent-based
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadQualityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the binding's root is the row
    // itself; attaching happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.download_quality_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadQualityItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run qualityLabel, radioButton, then videoSize, and id tracks the current one, so a
    // failed lookup breaks out with that ID for the error.
    missingId: {
      id = R.id.qualityLabel;
      TextView qualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = R.id.radioButton;
      MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.videoSize;
      TextView videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new DownloadQualityItemBinding((ConstraintLayout) rootView, qualityLabel, radioButton,
          videoSize);
    }
    // Only reached through a break; the resource name makes the message identify which row view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
