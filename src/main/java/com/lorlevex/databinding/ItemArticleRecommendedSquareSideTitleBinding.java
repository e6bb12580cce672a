/*
 * Wraps the item_article_recommended_square_side_title layout, whose ConstraintLayout root holds a
 * title text view, a play icon and a ShapeableImageView thumbnail. Both inflate overloads route
 * through bind, which finds the three children by id in order. If any child is absent, bind throws
 * a NullPointerException naming it; otherwise it returns a holder exposing them as final fields.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.lorlevex.R;

public final class ItemArticleRecommendedSquareSideTitleBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers use that view to place the item on screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleRecommendedTitle;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ShapeableImageView thumbnail;

  private ItemArticleRecommendedSquareSideTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleRecommendedTitle, @NonNull ImageView iconPlay,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.articleRecommendedTitle = articleRecommendedTitle;
    this.iconPlay = iconPlay;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleRecommendedSquareSideTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedSquareSideTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true the root is added through addView
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_article_recommended_square_side_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedSquareSideTitleBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching, so breaking out of this block leaves id set to
    // the first child that was not found. For example, a layout lacking icon_play ends here with
    // id equal to R.id.icon_play.
    missingId: {
      id = R.id.article_recommended_title;
      TextView articleRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedTitle == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ItemArticleRecommendedSquareSideTitleBinding((ConstraintLayout) rootView,
          articleRecommendedTitle, iconPlay, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name gives the message a readable id rather than an integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
