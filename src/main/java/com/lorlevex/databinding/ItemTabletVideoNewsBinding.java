/*
 * Binds the item_tablet_video_news layout, exposing a circular category image, a duration text and
 * a video thumbnail under a ConstraintLayout root. inflate builds the view tree and calls bind.
 * bind checks the three ids in turn and throws at the first absent one.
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

@SuppressWarnings("ALL")
public final class ItemTabletVideoNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CircleImageView comes from the de.hdodenhof library. The view found under cat_image must be of
   * that class, because the generic lookup returns it as that type.
   */
  @NonNull
  public final CircleImageView catImage;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * Private: only bind creates instances, and only after each view has been found.
   */
  private ItemTabletVideoNewsBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemTabletVideoNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletVideoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the optional attach is done with addView. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tablet_video_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletVideoNewsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The order is cat_image, duration, videoThumbnail. If duration is missing, for example,
    // videoThumbnail is never searched and the error names duration.
    missingId: {
      id = R.id.cat_image;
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
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new ItemTabletVideoNewsBinding((ConstraintLayout) rootView, catImage, duration,
          videoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
