/*
 * Binds the item_home_latest_news row: a dot-line image plus time and title text views under a
 * ConstraintLayout root. inflate creates the view and passes it to bind. bind resolves the three
 * children in order and throws with the name of the first one it cannot find.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ItemHomeLatestNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dotLine;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final TextView newsTitle;

  private ItemHomeLatestNewsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dotLine,
      @NonNull TextView newsTime, @NonNull TextView newsTitle) {
    this.rootView = rootView;
    this.dotLine = dotLine;
    this.newsTime = newsTime;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLatestNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without parent layout params; the caller is responsible for
    // placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeLatestNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; adding the view afterwards keeps root as the row itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_home_latest_news, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLatestNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dot_line;
      // Here dot_line is read as an ImageView, while the block bindings read the same id as a
      // plain View. If this layout's dot_line is not an ImageView, the assignment throws
      // ClassCastException rather than returning null.
      ImageView dotLine = ViewBindings.findChildViewById(rootView, id);
      if (dotLine == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root is cast to ConstraintLayout, which
      // is what getRoot later returns.
      return new ItemHomeLatestNewsBinding((ConstraintLayout) rootView, dotLine, newsTime,
          newsTitle);
    }
    // id still holds the last id tried, so a missing news_time reports news_time even though
    // news_title was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
