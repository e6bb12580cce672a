/*
 * Inflates or wraps the item_home_election_news_block layout and exposes its title, action, action
 * text, dot line and RecyclerView as typed final fields, so callers need no repeated id lookups.
 * Both inflate overloads end in bind. bind resolves each child by id in a fixed order and builds
 * the object only when all five are present.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemHomeElectionNewsBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View dotLine;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ItemHomeElectionNewsBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull TextView actionText, @NonNull View dotLine,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.actionText = actionText;
    this.dotLine = dotLine;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeElectionNewsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is not
    // attached, so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeElectionNewsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach fixed at false still lets a non-null parent supply layout params.
    // Attaching separately below keeps the inflated row, not the parent, as the view handed to
    // bind.
    View root = inflater.inflate(R.layout.item_home_election_news_block, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so passing attachToParent as true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeElectionNewsBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      // The first null lookup exits the block with id still holding that view's id. For example,
      // if action_text is absent, the dot_line, recycler_view and title lookups are skipped and
      // the message names action_text.
      if (action == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.dot_line;
      View dotLine = ViewBindings.findChildViewById(rootView, id);
      if (dotLine == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only the root is cast, so a layout whose top view is not a ConstraintLayout throws
      // ClassCastException here even after every child was found.
      return new ItemHomeElectionNewsBlockBinding((ConstraintLayout) rootView, action, actionText,
          dotLine, recyclerView, title);
    }
    // getResourceName turns the recorded integer id into a "package:id/name" string, so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
