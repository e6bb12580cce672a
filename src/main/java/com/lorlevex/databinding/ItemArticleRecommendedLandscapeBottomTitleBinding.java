/*
 * Gives typed access to the children of the item_article_recommended_landscape_bottom_title
 * layout: a ConstraintLayout root with an avatar, a play icon, a thumbnail and three text views.
 * Both inflate overloads end in bind, and bind can also be called on a view the caller already
 * inflated from this layout. bind looks up every child by id in a fixed order and stops at the
 * first one it cannot find, throwing with that id's resource name. If all six are found, it
 * returns a holder whose final fields point at those views.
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

public final class ItemArticleRecommendedLandscapeBottomTitleBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is how a caller gets the item view to add
   * to a list or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleRecommendedAvatar;

  @NonNull
  public final TextView articleRecommendedName;

  @NonNull
  public final TextView articleRecommendedTime;

  @NonNull
  public final TextView articleRecommendedTitle;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView thumbnail;

  private ItemArticleRecommendedLandscapeBottomTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleRecommendedAvatar, @NonNull TextView articleRecommendedName,
      @NonNull TextView articleRecommendedTime, @NonNull TextView articleRecommendedTitle,
      @NonNull ImageView iconPlay, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.articleRecommendedAvatar = articleRecommendedAvatar;
    this.articleRecommendedName = articleRecommendedName;
    this.articleRecommendedTime = articleRecommendedTime;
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
  public static ItemArticleRecommendedLandscapeBottomTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleRecommendedLandscapeBottomTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies the root's layout params here. Attaching is left to
    // the addView below, so passing attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.item_article_recommended_landscape_bottom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleRecommendedLandscapeBottomTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id naming the view that was not found. For example, if the name text view is absent,
    // id equals R.id.article_recommended_name when the code after the block runs.
    missingId: {
      id = R.id.article_recommended_avatar;
      ImageView articleRecommendedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedAvatar == null) {
        break missingId;
      }

      id = R.id.article_recommended_name;
      TextView articleRecommendedName = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedName == null) {
        break missingId;
      }

      id = R.id.article_recommended_time;
      TextView articleRecommendedTime = ViewBindings.findChildViewById(rootView, id);
      if (articleRecommendedTime == null) {
        break missingId;
      }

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
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemArticleRecommendedLandscapeBottomTitleBinding((ConstraintLayout) rootView,
          articleRecommendedAvatar, articleRecommendedName, articleRecommendedTime,
          articleRecommendedTitle, iconPlay, thumbnail);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the exception
    // message names the absent view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
