/*
 * Binds the fragment_download_actions layout, a LinearLayoutCompat holding three text views whose
 * ids name delete, pause and resume actions, into typed references. inflate builds the layout and
 * passes its root to bind, which finds all three children or throws, so the private constructor
 * only ever receives references that were found.
 */
package com.alsavio.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.R;

public final class FragmentDownloadActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView actionDelete;

  @NonNull
  public final TextView actionPause;

  @NonNull
  public final TextView actionResume;

  private FragmentDownloadActionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView actionDelete, @NonNull TextView actionPause,
      @NonNull TextView actionResume) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionPause = actionPause;
    this.actionResume = actionResume;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root; when attachToParent
   * is true it is added to parent afterwards, and parent must then be non-null.
   */
  @NonNull
  public static FragmentDownloadActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_download_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayoutCompat for the final cast to succeed. Lookups run delete,
   * pause, resume, so the first absent id in that order is the one named in the exception.
   */
  @NonNull
  public static FragmentDownloadActionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.actionDelete;
      TextView actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.actionPause;
      TextView actionPause = ViewBindings.findChildViewById(rootView, id);
      if (actionPause == null) {
        break missingId;
      }

      id = R.id.actionResume;
      TextView actionResume = ViewBindings.findChildViewById(rootView, id);
      if (actionResume == null) {
        break missingId;
      }

      return new FragmentDownloadActionsBinding((LinearLayoutCompat) rootView, actionDelete,
          actionPause, actionResume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
