/*
 * Binds the fragment_audio_download_actions layout, a LinearLayoutCompat holding seven TextViews,
 * to typed fields. inflate builds the tree and defers to bind, which requires all seven views and
 * throws naming the first one absent.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

/**
 * Constructed only by bind, so all seven TextView fields are non-null once an instance exists.
 */
public final class FragmentAudioDownloadActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView actionDismiss;

  @NonNull
  public final TextView actionPause;

  @NonNull
  public final TextView actionPlay;

  @NonNull
  public final TextView actionRemove;

  @NonNull
  public final TextView actionResume;

  @NonNull
  public final TextView downloadState;

  @NonNull
  public final TextView title;

  private FragmentAudioDownloadActionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView actionDismiss, @NonNull TextView actionPause, @NonNull TextView actionPlay,
      @NonNull TextView actionRemove, @NonNull TextView actionResume,
      @NonNull TextView downloadState, @NonNull TextView title) {
    // Stores the cast root that getRoot later returns.
    this.rootView = rootView;
    this.actionDismiss = actionDismiss;
    this.actionPause = actionPause;
    this.actionPlay = actionPlay;
    this.actionRemove = actionRemove;
    this.actionResume = actionResume;
    this.downloadState = downloadState;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioDownloadActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioDownloadActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the root is added explicitly next, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_download_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat; the seven ids are checked in field order, and the
   * earliest absent one is the one reported.
   */
  @NonNull
  public static FragmentAudioDownloadActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Breaking out skips the return and lands on the error code, with id still holding the failed
    // lookup's value.
    missingId: {
      id = R.id.actionDismiss;
      TextView actionDismiss = ViewBindings.findChildViewById(rootView, id);
      if (actionDismiss == null) {
        break missingId;
      }

      id = R.id.actionPause;
      TextView actionPause = ViewBindings.findChildViewById(rootView, id);
      if (actionPause == null) {
        break missingId;
      }

      id = R.id.actionPlay;
      TextView actionPlay = ViewBindings.findChildViewById(rootView, id);
      if (actionPlay == null) {
        break missingId;
      }

      id = R.id.actionRemove;
      TextView actionRemove = ViewBindings.findChildViewById(rootView, id);
      if (actionRemove == null) {
        break missingId;
      }

      id = R.id.actionResume;
      TextView actionResume = ViewBindings.findChildViewById(rootView, id);
      if (actionResume == null) {
        break missingId;
      }

      id = R.id.downloadState;
      TextView downloadState = ViewBindings.findChildViewById(rootView, id);
      if (downloadState == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is some other layout, even when all
      // seven views exist.
      return new FragmentAudioDownloadActionsBinding((LinearLayoutCompat) rootView, actionDismiss,
          actionPause, actionPlay, actionRemove, actionResume, downloadState, title);
    }
    // getResourceName gives package:id/name, so an absent title yields a message ending in
    // id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
