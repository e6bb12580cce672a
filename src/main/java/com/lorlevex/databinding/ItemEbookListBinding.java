/*
 * Holds direct references to the views of one ebook list row so callers can reach them without
 * repeated lookups. Both inflate overloads build the row and end in bind, and callers can also
 * hand an already inflated row to bind directly. bind resolves seven child views by id in a fixed
 * order. It builds the immutable binding only if every view is found, and otherwise throws naming
 * the first missing id.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public final class ItemEbookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDownloadTrack;

  @NonNull
  public final EqualizerView equalizerView;

  @NonNull
  public final View horizontalBottomView;

  @NonNull
  public final ImageView imageDownloadDone;

  @NonNull
  public final ImageView imageDownloadProcessing;

  @NonNull
  public final TextView tvTrackNumberic;

  @NonNull
  public final TextView tvTrackTitle;

  private ItemEbookListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDownloadTrack, @NonNull EqualizerView equalizerView,
      @NonNull View horizontalBottomView, @NonNull ImageView imageDownloadDone,
      @NonNull ImageView imageDownloadProcessing, @NonNull TextView tvTrackNumberic,
      @NonNull TextView tvTrackTitle) {
    this.rootView = rootView;
    this.btnDownloadTrack = btnDownloadTrack;
    this.equalizerView = equalizerView;
    this.horizontalBottomView = horizontalBottomView;
    this.imageDownloadDone = imageDownloadDone;
    this.imageDownloadProcessing = imageDownloadProcessing;
    this.tvTrackNumberic = tvTrackNumberic;
    this.tvTrackTitle = tvTrackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEbookListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row takes no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEbookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so the parent still supplies layout params
    // while the returned view stays the row itself; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_ebook_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEbookListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null breaks out of this block, and id still holds that
    // lookup's value, so the error below names the view that was missing.
    missingId: {
      id = R.id.btnDownloadTrack;
      // findChildViewById searches the views below rootView, not rootView itself.
      ImageButton btnDownloadTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadTrack == null) {
        break missingId;
      }

      id = R.id.equalizer_view;
      EqualizerView equalizerView = ViewBindings.findChildViewById(rootView, id);
      if (equalizerView == null) {
        break missingId;
      }

      id = R.id.horizontalBottomView;
      View horizontalBottomView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBottomView == null) {
        break missingId;
      }

      id = R.id.imageDownloadDone;
      ImageView imageDownloadDone = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadDone == null) {
        break missingId;
      }

      id = R.id.imageDownloadProcessing;
      ImageView imageDownloadProcessing = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadProcessing == null) {
        break missingId;
      }

      id = R.id.tvTrackNumberic;
      TextView tvTrackNumberic = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackNumberic == null) {
        break missingId;
      }

      id = R.id.tvTrackTitle;
      TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTitle == null) {
        break missingId;
      }

      // The cast assumes the row's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemEbookListBinding((ConstraintLayout) rootView, btnDownloadTrack, equalizerView,
          horizontalBottomView, imageDownloadDone, imageDownloadProcessing, tvTrackNumberic,
          tvTrackTitle);
    }
    // getResourceName yields package:type/entry, so a missing title view gives a message ending in
    // id/tvTrackTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
