/*
 * Binds the item_article_detail_non_video layout. Its ConstraintLayout root holds author, time,
 * title and caption texts, a circular avatar, a top image, an audio icon with its label, and a dot
 * line. Both inflate paths finish in bind, which requires all nine children, so a layout missing
 * any of them cannot produce a binding.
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

public final class ItemArticleDetailNonVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDetailAuthor;

  /**
   * Typed as CircleImageView, so the view under this id must be that class or the generic lookup's
   * result fails its cast when bind assigns it.
   */
  @NonNull
  public final CircleImageView articleDetailAvatar;

  @NonNull
  public final TextView articleDetailImageCaption;

  @NonNull
  public final TextView articleDetailTime;

  @NonNull
  public final TextView articleDetailTitle;

  /**
   * The top image is what sets this binding apart from the default video variant in this package,
   * which has no such field.
   */
  @NonNull
  public final ImageView articleDetailTopImage;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final TextView audioText;

  @NonNull
  public final View dotLine;

  private ItemArticleDetailNonVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDetailAuthor, @NonNull CircleImageView articleDetailAvatar,
      @NonNull TextView articleDetailImageCaption, @NonNull TextView articleDetailTime,
      @NonNull TextView articleDetailTitle, @NonNull ImageView articleDetailTopImage,
      @NonNull ImageView audioIcon, @NonNull TextView audioText, @NonNull View dotLine) {
    this.rootView = rootView;
    this.articleDetailAuthor = articleDetailAuthor;
    this.articleDetailAvatar = articleDetailAvatar;
    this.articleDetailImageCaption = articleDetailImageCaption;
    this.articleDetailTime = articleDetailTime;
    this.articleDetailTitle = articleDetailTitle;
    this.articleDetailTopImage = articleDetailTopImage;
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
  public static ItemArticleDetailNonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleDetailNonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params, and attaching is a separate
    // step. So attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_article_detail_non_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleDetailNonVideoBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    // The nine lookups run in field order. If, say, both audio_icon and dot_line are missing, the
    // break happens at audio_icon and only that id reaches the message.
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

      id = R.id.article_detail_top_image;
      ImageView articleDetailTopImage = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailTopImage == null) {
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

      // Reached only after all nine lookups succeed. The root cast requires the inflated layout's
      // root to be a ConstraintLayout.
      return new ItemArticleDetailNonVideoBinding((ConstraintLayout) rootView, articleDetailAuthor,
          articleDetailAvatar, articleDetailImageCaption, articleDetailTime, articleDetailTitle,
          articleDetailTopImage, audioIcon, audioText, dotLine);
    }
    // Converts the id left by the failed lookup into its package:id/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
