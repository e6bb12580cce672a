/*
 * Binds the item_article_detail_video_default layout. Its ConstraintLayout root holds author,
 * time, title and caption texts, a circular avatar, an audio icon and label, and a dot line. It
 * matches the non-video article binding in this package except that it has no top image. bind
 * requires all eight children in a fixed order and throws on the first one absent, and inflate
 * routes through it.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemArticleDetailVideoDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDetailAuthor;

  /**
   * The view under this id must be a CircleImageView; a view of another class fails the cast when
   * bind assigns it.
   */
  @NonNull
  public final CircleImageView articleDetailAvatar;

  @NonNull
  public final TextView articleDetailImageCaption;

  @NonNull
  public final TextView articleDetailTime;

  @NonNull
  public final TextView articleDetailTitle;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final TextView audioText;

  @NonNull
  public final View dotLine;

  private ItemArticleDetailVideoDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDetailAuthor, @NonNull CircleImageView articleDetailAvatar,
      @NonNull TextView articleDetailImageCaption, @NonNull TextView articleDetailTime,
      @NonNull TextView articleDetailTitle, @NonNull ImageView audioIcon,
      @NonNull TextView audioText, @NonNull View dotLine) {
    this.rootView = rootView;
    this.articleDetailAuthor = articleDetailAuthor;
    this.articleDetailAvatar = articleDetailAvatar;
    this.articleDetailImageCaption = articleDetailImageCaption;
    this.articleDetailTime = articleDetailTime;
    this.articleDetailTitle = articleDetailTitle;
    this.audioIcon = audioIcon;
    this.audioText = audioText;
    this.dotLine = dotLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleDetailVideoDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleDetailVideoDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Because addView is a separate step, attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_article_detail_video_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleDetailVideoDefaultBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    // Each step assigns id before its lookup, so the break leaves id on the first view not found,
    // and later lookups do not run.
    missingId: {
      id = R.id.article_detail_author;
      TextView articleDetailAuthor = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailAuthor == null) {
        break missingId;
      }

      id = R.id.article_detail_avatar;
      CircleImageView articleDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailAvatar == null) {
        break missingId;
      }

      id = R.id.article_detail_image_caption;
      TextView articleDetailImageCaption = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailImageCaption == null) {
        break missingId;
      }

      id = R.id.article_detail_time;
      TextView articleDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailTime == null) {
        break missingId;
      }

      id = R.id.article_detail_title;
      TextView articleDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailTitle == null) {
        break missingId;
      }

      id = R.id.audio_icon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.audio_text;
      TextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.dot_line;
      View dotLine = ViewBindings.findChildViewById(rootView, id);
      if (dotLine == null) {
        break missingId;
      }

      // Runs only when all eight views were found. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemArticleDetailVideoDefaultBinding((ConstraintLayout) rootView,
          articleDetailAuthor, articleDetailAvatar, articleDetailImageCaption, articleDetailTime,
          articleDetailTitle, audioIcon, audioText, dotLine);
    }
    // The resource name, in package:id/entry form, lets the message identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
