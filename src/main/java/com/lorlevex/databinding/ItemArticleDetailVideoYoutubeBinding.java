/*
 * Binds the item_article_detail_video_youtube layout. It has the same eight article views as the
 * default video binding, plus a video_area child that is itself bound with
 * ItemBaseVideoYoutubeBinding. bind looks up all nine ids in order, then builds the nested binding
 * from the video area's view and stores that in place of a raw view. Any absent id stops the
 * lookups and is reported by name.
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

public final class ItemArticleDetailVideoYoutubeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDetailAuthor;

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

  /**
   * Holds a nested binding rather than a View. Its views are reached through this field, and its
   * root is the view found under video_area.
   */
  @NonNull
  public final ItemBaseVideoYoutubeBinding videoArea;

  private ItemArticleDetailVideoYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDetailAuthor, @NonNull CircleImageView articleDetailAvatar,
      @NonNull TextView articleDetailImageCaption, @NonNull TextView articleDetailTime,
      @NonNull TextView articleDetailTitle, @NonNull ImageView audioIcon,
      @NonNull TextView audioText, @NonNull View dotLine,
      @NonNull ItemBaseVideoYoutubeBinding videoArea) {
    this.rootView = rootView;
    this.articleDetailAuthor = articleDetailAuthor;
    this.articleDetailAvatar = articleDetailAvatar;
    this.articleDetailImageCaption = articleDetailImageCaption;
    this.articleDetailTime = articleDetailTime;
    this.articleDetailTitle = articleDetailTitle;
    this.audioIcon = audioIcon;
    this.audioText = audioText;
    this.dotLine = dotLine;
    this.videoArea = videoArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleDetailVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleDetailVideoYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching happens afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_article_detail_video_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleDetailVideoYoutubeBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    // Lookups go in a fixed order, so if several ids are absent, the earliest in this sequence is
    // the one reported.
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

      id = R.id.video_area;
      // Found as a plain View because it is handed to the nested binding's bind rather than stored
      // directly.
      View videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }
      // Only reached when video_area exists. Anything the nested bind throws passes straight out
      // of this method and does not go through the missing-id message below.
      ItemBaseVideoYoutubeBinding binding_videoArea = ItemBaseVideoYoutubeBinding.bind(videoArea);

      // The root cast requires a ConstraintLayout root, and videoArea receives the nested binding,
      // not the view.
      return new ItemArticleDetailVideoYoutubeBinding((ConstraintLayout) rootView,
          articleDetailAuthor, articleDetailAvatar, articleDetailImageCaption, articleDetailTime,
          articleDetailTitle, audioIcon, audioText, dotLine, binding_videoArea);
    }
    // Names the id left by the failed lookup, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
