/*
 * Binds a small header of three required text views inside a ConstraintLayout: author, a separator
 * text and time. inflate builds item_base_time_author and passes its root to bind, which throws
 * naming the first absent id. ItemAuthorPostBinding also calls bind on its time_author_area
 * subtree, so that subtree must contain all three ids and its root must be a ConstraintLayout.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemBaseTimeAuthorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newsAuthor;

  @NonNull
  public final TextView newsTextDivider;

  @NonNull
  public final TextView newsTime;

  private ItemBaseTimeAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newsAuthor, @NonNull TextView newsTextDivider, @NonNull TextView newsTime) {
    this.rootView = rootView;
    this.newsAuthor = newsAuthor;
    this.newsTextDivider = newsTextDivider;
    this.newsTime = newsTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseTimeAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseTimeAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root, not parent. addView below then
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_base_time_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseTimeAuthorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run author, then separator, then time, and the first null exits with id set to that
    // view. For example, news_text_divider is reported if it and news_time are both absent.
    missingId: {
      id = R.id.news_author;
      TextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newsAuthor == null) {
        break missingId;
      }

      id = R.id.news_text_divider;
      TextView newsTextDivider = ViewBindings.findChildViewById(rootView, id);
      if (newsTextDivider == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      return new ItemBaseTimeAuthorBinding((ConstraintLayout) rootView, newsAuthor,
          newsTextDivider, newsTime);
    }
    // Resolves that id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
