/*
 * Binds a section layout with thirteen typed views: header texts, a RecyclerView wrapped in a
 * NestedScrollableHost, and a post area with thumbnail, play icon, progress bar and a FrameLayout
 * holding a SimplePlayerView. Callers get an instance from inflate, which inflates the layout and
 * passes it on, or from bind with a view they already hold. bind resolves twelve ids one after
 * another and the root supplies the thirteenth reference, so a successful return guarantees every
 * field is non-null. The first id that cannot be found ends the process with a
 * NullPointerException that carries its resource name.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsavio.custom.SimplePlayerView;
import com.lorlevex.R;
import com.lorlevex.news.common.NestedScrollableHost;

public final class ItemEpochTvLifeStyleSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView iconPlay;

  /**
   * Typed as plain View, so callers get only View methods here; bind accepts any view class that
   * carries this id.
   */
  @NonNull
  public final View lifeStylePostView;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final SimplePlayerView videoPlayerView;

  /**
   * Private, so every instance comes from bind; the arguments arrive in the same order bind
   * resolves them.
   */
  private ItemEpochTvLifeStyleSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull TextView category, @NonNull ImageView iconPlay,
      @NonNull View lifeStylePostView, @NonNull ProgressBar loadingProgressbar,
      @NonNull NestedScrollableHost nestedScrollableHost, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout sectionLayout, @NonNull TextView sectionTitle,
      @NonNull ImageView thumbnail, @NonNull TextView title, @NonNull FrameLayout videoArea,
      @NonNull SimplePlayerView videoPlayerView) {
    this.rootView = rootView;
    this.action = action;
    this.category = category;
    this.iconPlay = iconPlay;
    this.lifeStylePostView = lifeStylePostView;
    this.loadingProgressbar = loadingProgressbar;
    this.nestedScrollableHost = nestedScrollableHost;
    this.recyclerView = recyclerView;
    this.sectionLayout = sectionLayout;
    this.sectionTitle = sectionTitle;
    this.thumbnail = thumbnail;
    this.title = title;
    this.videoArea = videoArea;
    this.videoPlayerView = videoPlayerView;
  }

  /**
   * Returns the root view, which is the same object stored in sectionLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpochTvLifeStyleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so parent only provides layout params; when attachToParent is
   * true the view is added explicitly and parent must then be non-null.
   */
  @NonNull
  public static ItemEpochTvLifeStyleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epoch_tv_life_style_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpochTvLifeStyleSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so when a lookup returns null and the block is left,
    // id still holds the id that failed. For example, if action, category and icon_play are found
    // but life_style_post_view is not, the message names life_style_post_view.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.life_style_post_view;
      View lifeStylePostView = ViewBindings.findChildViewById(rootView, id);
      if (lifeStylePostView == null) {
        break missingId;
      }

      id = R.id.loadingProgressbar;
      ProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.nestedScrollableHost;
      NestedScrollableHost nestedScrollableHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollableHost == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root doubles as sectionLayout without any search; if it is not a ConstraintLayout the
      // cast throws ClassCastException instead of the missing-view error.
      ConstraintLayout sectionLayout = (ConstraintLayout) rootView;

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_area;
      // videoArea and videoPlayerView are looked up separately from the root, so each must carry
      // its own id in the layout.
      FrameLayout videoArea = ViewBindings.findChildViewById(rootView, id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      SimplePlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null, so no field of the new binding is
      // null.
      return new ItemEpochTvLifeStyleSectionBinding((ConstraintLayout) rootView, action, category,
          iconPlay, lifeStylePostView, loadingProgressbar, nestedScrollableHost, recyclerView,
          sectionLayout, sectionTitle, thumbnail, title, videoArea, videoPlayerView);
    }
    // getResourceName maps the last stored id back to its package:type/entry name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
