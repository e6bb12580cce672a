/*
 * Binds the bottom_sheet_podcast_action layout, whose root ConstraintLayout holds seven required
 * TextViews. The inflate overloads create the tree and pass its root to bind; bind resolves the
 * seven IDs one after another and either builds the binding with all of them or throws a
 * NullPointerException naming the first absent ID. The fields are final and public, so callers
 * read the views directly once a binding exists.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class BottomSheetPodcastActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView copyLink;

  @NonNull
  public final TextView downloadThisEpisode;

  @NonNull
  public final TextView goToShowList;

  @NonNull
  public final TextView readText;

  @NonNull
  public final TextView saveThisEpisode;

  @NonNull
  public final TextView shareThisEpisode;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   */
  private BottomSheetPodcastActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView comment, @NonNull TextView copyLink, @NonNull TextView downloadThisEpisode,
      @NonNull TextView goToShowList, @NonNull TextView readText, @NonNull TextView saveThisEpisode,
      @NonNull TextView shareThisEpisode) {
    this.rootView = rootView;
    this.comment = comment;
    this.copyLink = copyLink;
    this.downloadThisEpisode = downloadThisEpisode;
    this.goToShowList = goToShowList;
    this.readText = readText;
    this.saveThisEpisode = saveThisEpisode;
    this.shareThisEpisode = shareThisEpisode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPodcastActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is returned detached and no
    // parent supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPodcastActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_podcast_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPodcastActionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error path, with id holding the ID that failed.
    missingId: {
      id = R.id.comment;
      // Every target here is a TextView, so a view of an unrelated class with one of these IDs
      // throws ClassCastException at assignment; a Button, being a TextView subclass, would pass.
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.copy_link;
      TextView copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.download_this_episode;
      TextView downloadThisEpisode = ViewBindings.findChildViewById(rootView, id);
      if (downloadThisEpisode == null) {
        break missingId;
      }

      id = R.id.go_to_show_list;
      TextView goToShowList = ViewBindings.findChildViewById(rootView, id);
      if (goToShowList == null) {
        break missingId;
      }

      id = R.id.read_text;
      TextView readText = ViewBindings.findChildViewById(rootView, id);
      if (readText == null) {
        break missingId;
      }

      id = R.id.save_this_episode;
      TextView saveThisEpisode = ViewBindings.findChildViewById(rootView, id);
      if (saveThisEpisode == null) {
        break missingId;
      }

      id = R.id.share_this_episode;
      TextView shareThisEpisode = ViewBindings.findChildViewById(rootView, id);
      if (shareThisEpisode == null) {
        break missingId;
      }

      // All seven lookups succeeded to get here; the root cast still requires the layout root to
      // be a ConstraintLayout.
      return new BottomSheetPodcastActionBinding((ConstraintLayout) rootView, comment, copyLink,
          downloadThisEpisode, goToShowList, readText, saveThisEpisode, shareThisEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
