/*
 * Holds the views of the video_news_item layout: a ConstraintLayout root with a CircleImageView, a
 * duration TextView and a thumbnail ImageView. bind finds them by ID in that order and builds the
 * holder only if all three exist, and both inflate overloads rely on it.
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

public final class VideoNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView catImage;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView videoThumbnail;

  private VideoNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView catImage, @NonNull TextView duration,
      @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.catImage = catImage;
    this.duration = duration;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only lends layout params. attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.video_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoNewsItemBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.cat_image;
      // A view with this ID that is not a CircleImageView fails the assignment cast with
      // ClassCastException rather than the missing-view error.
      CircleImageView catImage = ViewBindings.findChildViewById(rootView, id);
      if (catImage == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      // Reaching this lookup means catImage and duration were found. A null here leaves id at
      // R.id.videoThumbnail for the message.
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      return new VideoNewsItemBinding((ConstraintLayout) rootView, catImage, duration,
          videoThumbnail);
    }
    // getResourceName yields the package:type/entry form of id, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
