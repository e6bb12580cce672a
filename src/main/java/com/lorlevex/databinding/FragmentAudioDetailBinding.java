/*
 * Gives typed access to the views of the fragment_audio_detail layout, whose root is a
 * CoordinatorLayout. The inflate overloads build the view tree and pass it to bind. bind looks up
 * all sixteen child views by id in a fixed order and stops with an exception at the first one not
 * found. No field here is optional, so a successful bind means every reference is non-null.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lorlevex.R;

/**
 * Only bind creates instances, and only after all sixteen lookups succeed.
 */
public final class FragmentAudioDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type comes from the cast at the end of bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView audioBookmark;

  @NonNull
  public final ImageView audioComment;

  @NonNull
  public final PlayerView audioPlayerView;

  @NonNull
  public final ImageView audioShare;

  @NonNull
  public final ImageView audioThumbnail;

  @NonNull
  public final TextView authorName;

  /**
   * A nested ConstraintLayout found by id, distinct from the CoordinatorLayout root held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageButton downloadIcon;

  @NonNull
  public final CircularProgressIndicator downloadProgressIndicator;

  @NonNull
  public final View downloadStateIndicator;

  @NonNull
  public final ImageView minimizeButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView playbackSpeed;

  @NonNull
  public final ImageView readText;

  @NonNull
  public final TextView title;

  /**
   * Private so that no instance skips bind's null checks; it stores each reference unchanged.
   */
  private FragmentAudioDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView audioBookmark, @NonNull ImageView audioComment,
      @NonNull PlayerView audioPlayerView, @NonNull ImageView audioShare,
      @NonNull ImageView audioThumbnail, @NonNull TextView authorName,
      @NonNull ConstraintLayout content, @NonNull TextView dateTime,
      @NonNull ImageButton downloadIcon,
      @NonNull CircularProgressIndicator downloadProgressIndicator,
      @NonNull View downloadStateIndicator, @NonNull ImageView minimizeButton,
      @NonNull ImageButton moreButton, @NonNull TextView playbackSpeed, @NonNull ImageView readText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.audioBookmark = audioBookmark;
    this.audioComment = audioComment;
    this.audioPlayerView = audioPlayerView;
    this.audioShare = audioShare;
    this.audioThumbnail = audioThumbnail;
    this.authorName = authorName;
    this.content = content;
    this.dateTime = dateTime;
    this.downloadIcon = downloadIcon;
    this.downloadProgressIndicator = downloadProgressIndicator;
    this.downloadStateIndicator = downloadStateIndicator;
    this.minimizeButton = minimizeButton;
    this.moreButton = moreButton;
    this.playbackSpeed = playbackSpeed;
    this.readText = readText;
    this.title = title;
  }

  /**
   * Returns the root given to bind, which callers use as the fragment's content view.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is not attached anywhere.
   */
  @NonNull
  public static FragmentAudioDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when a parent is given; the parent only shapes the layout
    // params, and the add happens below if requested.
    View root = inflater.inflate(R.layout.fragment_audio_detail, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout holding every id below; any other root type passes the
   * lookups but fails at the cast.
   */
  @NonNull
  public static FragmentAudioDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Every failed lookup breaks to the same error path, and id keeps the value of the lookup that
    // failed.
    missingId: {
      // Lookups run in this order, so when several views are absent the earliest one is reported.
      // With both content and title missing, content is named.
      id = R.id.audioBookmark;
      ImageView audioBookmark = ViewBindings.findChildViewById(rootView, id);
      if (audioBookmark == null) {
        break missingId;
      }

      id = R.id.audioComment;
      ImageView audioComment = ViewBindings.findChildViewById(rootView, id);
      if (audioComment == null) {
        break missingId;
      }

      id = R.id.audioPlayerView;
      PlayerView audioPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerView == null) {
        break missingId;
      }

      id = R.id.audioShare;
      ImageView audioShare = ViewBindings.findChildViewById(rootView, id);
      if (audioShare == null) {
        break missingId;
      }

      id = R.id.audioThumbnail;
      ImageView audioThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (audioThumbnail == null) {
        break missingId;
      }

      id = R.id.authorName;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.downloadIcon;
      ImageButton downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.downloadProgressIndicator;
      CircularProgressIndicator downloadProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIndicator == null) {
        break missingId;
      }

      id = R.id.downloadStateIndicator;
      View downloadStateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadStateIndicator == null) {
        break missingId;
      }

      id = R.id.minimizeButton;
      ImageView minimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (minimizeButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.playbackSpeed;
      TextView playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.readText;
      ImageView readText = ViewBindings.findChildViewById(rootView, id);
      if (readText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a wrong root type surfaces as ClassCastException, not
      // as a missing-view error.
      return new FragmentAudioDetailBinding((CoordinatorLayout) rootView, audioBookmark,
          audioComment, audioPlayerView, audioShare, audioThumbnail, authorName, content, dateTime,
          downloadIcon, downloadProgressIndicator, downloadStateIndicator, minimizeButton,
          moreButton, playbackSpeed, readText, title);
    }
    // Turns the numeric id into its package:id/name form so the message names the view, for
    // example one ending in id/dateTime.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view, instead of returning a binding that holds
    // nulls.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
