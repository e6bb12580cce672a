/*
 * Binds the bottom_live_alert layout: inflate builds the view tree and passes its root to bind,
 * which finds a Button, a TextView and a TextSwitcher by ID and returns an instance holding them
 * with the root ConstraintLayout, or throws naming the first ID it cannot find.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class BottomLiveAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button hideLabel;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final TextSwitcher newsTitle;

  private BottomLiveAlertBinding(@NonNull ConstraintLayout rootView, @NonNull Button hideLabel,
      @NonNull TextView newsTime, @NonNull TextSwitcher newsTitle) {
    this.rootView = rootView;
    this.hideLabel = hideLabel;
    this.newsTime = newsTime;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLiveAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLiveAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root instead of parent, while a
    // non-null parent still supplies layout params; attaching happens below only when asked, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.bottom_live_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLiveAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so breaking out leaves id on the first missing
    // view: if hide_label is found but news_time is not, the message names news_time.
    missingId: {
      id = R.id.hide_label;
      Button hideLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideLabel == null) {
        break missingId;
      }

      id = R.id.news_time;
      TextView newsTime = ViewBindings.findChildViewById(rootView, id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextSwitcher newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      return new BottomLiveAlertBinding((ConstraintLayout) rootView, hideLabel, newsTime,
          newsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
