/*
 * Binds the item_news_opinion layout, a featured opinion row under a ConstraintLayout root. It has
 * a title, author name, time, circular author avatar, dot-line image, text divider, bookmark icon
 * and two barriers. Three members are optional: the start guideline, the end guideline and the
 * featured mark. bind looks these up without recording their id, so a missing one leaves its field
 * null instead of failing. Every other child is required and checked in field order, and the first
 * missing one ends in a NullPointerException named after its id. The root itself is also exposed
 * as featuredLayout.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNewsOpinionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bookmarkIcon;

  /**
   * This is null when the bound layout has no end_guideline, so callers must check it before use.
   */
  @Nullable
  public final Guideline endGuideline;

  @NonNull
  public final TextView featuredArticleAuthor;

  @NonNull
  public final TextView featuredArticleTime;

  @NonNull
  public final CircleImageView featuredAuthorAvatar;

  @NonNull
  public final ImageView featuredDotLine;

  /**
   * This refers to the same object as the private root, taken by casting rootView in bind.
   */
  @NonNull
  public final ConstraintLayout featuredLayout;

  /**
   * This is null when the layout has no featured_mark view.
   */
  @Nullable
  public final TextView featuredMark;

  @NonNull
  public final TextView featuredTextDivider;

  @NonNull
  public final TextView featuredTitle;

  /**
   * This is null when the layout has no start_guideline.
   */
  @Nullable
  public final Guideline startGuideline;

  @NonNull
  public final Barrier timeBarrier;

  private ItemNewsOpinionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView bookmarkIcon, @Nullable Guideline endGuideline,
      @NonNull TextView featuredArticleAuthor, @NonNull TextView featuredArticleTime,
      @NonNull CircleImageView featuredAuthorAvatar, @NonNull ImageView featuredDotLine,
      @NonNull ConstraintLayout featuredLayout, @Nullable TextView featuredMark,
      @NonNull TextView featuredTextDivider, @NonNull TextView featuredTitle,
      @Nullable Guideline startGuideline, @NonNull Barrier timeBarrier) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bookmarkIcon = bookmarkIcon;
    this.endGuideline = endGuideline;
    this.featuredArticleAuthor = featuredArticleAuthor;
    this.featuredArticleTime = featuredArticleTime;
    this.featuredAuthorAvatar = featuredAuthorAvatar;
    this.featuredDotLine = featuredDotLine;
    this.featuredLayout = featuredLayout;
    this.featuredMark = featuredMark;
    this.featuredTextDivider = featuredTextDivider;
    this.featuredTitle = featuredTitle;
    this.startGuideline = startGuideline;
    this.timeBarrier = timeBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating, so the inflater returns the layout root that bind
    // expects. A true flag needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_news_opinion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsOpinionBinding bind(@NonNull View rootView) {
    // On a missing required view, id still holds that view's id for the error message.
    // The guidelines and the featured mark are optional and may be null.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      // This lookup is optional. id still holds bookmark_icon here, and the next required check
      // reassigns it, so a missing guideline is never reported.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, R.id.end_guideline);

      id = R.id.featured_article_author;
      TextView featuredArticleAuthor = ViewBindings.findChildViewById(rootView, id);
      if (featuredArticleAuthor == null) {
        break missingId;
      }

      id = R.id.featured_article_time;
      TextView featuredArticleTime = ViewBindings.findChildViewById(rootView, id);
      if (featuredArticleTime == null) {
        break missingId;
      }

      id = R.id.featured_author_avatar;
      CircleImageView featuredAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (featuredAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.featured_dot_line;
      ImageView featuredDotLine = ViewBindings.findChildViewById(rootView, id);
      if (featuredDotLine == null) {
        break missingId;
      }

      // featuredLayout is taken from the root by casting instead of by searching the children. A
      // root that is not a ConstraintLayout throws ClassCastException at this point, before the
      // remaining checks run.
      ConstraintLayout featuredLayout = (ConstraintLayout) rootView;

      // This is optional like the guidelines, and a null result is stored as it is.
      TextView featuredMark = ViewBindings.findChildViewById(rootView, R.id.featured_mark);

      id = R.id.featured_text_divider;
      TextView featuredTextDivider = ViewBindings.findChildViewById(rootView, id);
      if (featuredTextDivider == null) {
        break missingId;
      }

      id = R.id.featured_title;
      TextView featuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (featuredTitle == null) {
        break missingId;
      }

      // This is optional too. It is looked up between required checks, but its result never
      // triggers the break.
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, R.id.start_guideline);

      // This is the last required lookup. If only time_barrier is missing, the message names
      // time_barrier, even if the optional lookups before it also failed.
      id = R.id.time_barrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
        break missingId;
      }

      // Both root and featuredLayout receive the same view, so the two fields point to one object.
      return new ItemNewsOpinionBinding((ConstraintLayout) rootView, barrier, bookmarkIcon,
          endGuideline, featuredArticleAuthor, featuredArticleTime, featuredAuthorAvatar,
          featuredDotLine, featuredLayout, featuredMark, featuredTextDivider, featuredTitle,
          startGuideline, timeBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
