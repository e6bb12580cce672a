/*
 * Binds the item_home_latest_news_block layout with the same five children as
 * ItemHomeElectionNewsBlockBinding: action, action text, dot line, RecyclerView and title. Only
 * the layout resource differs. Callers inflate or pass an existing view to bind, which checks the
 * ids in a fixed order and fails fast on the first absent one.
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

public final class ItemHomeLatestNewsBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView actionText;

  /**
   * Typed as a plain View, so any view type placed under dot_line in this layout is accepted
   * without a cast failure.
   */
  @NonNull
  public final View dotLine;

  /**
   * The list view is exposed as-is; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ItemHomeLatestNewsBlockBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemHomeLatestNewsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLatestNewsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The manual addView below attaches
    // instead, so the inflated row is always what gets bound.
    View root = inflater.inflate(R.layout.item_home_latest_news_block, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would fail on this call, so the two arguments
      // must agree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLatestNewsBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      // Lookups run action, action_text, dot_line, recycler_view, title. When two views are
      // missing, only the earlier one in that order is reported.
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

      // Every child was found, so the only remaining failure is the root cast, which requires the
      // layout's top view to be a ConstraintLayout.
      return new ItemHomeLatestNewsBlockBinding((ConstraintLayout) rootView, action, actionText,
          dotLine, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers catching a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
