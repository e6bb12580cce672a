/*
 * Connects the views of the fragment_article_detail layout to typed public fields, so callers
 * reach each view without their own id lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind finds each view by id, wraps four included sub-layouts in their
 * own binding objects, and hands everything to the private constructor. Most views are required
 * and make bind throw if absent, while coordinatorLayout, elevationDivider and recommendList may
 * come back null. The resulting object only holds view references and keeps no other state.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alsavio.custom.CustomPlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.lorlevex.R;

public final class FragmentArticleDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the binding of an included sub-layout rather than the raw view, so the sub-layout's own
   * views are reached through this object.
   */
  @NonNull
  public final MiniPlayerBinding articleDetailMiniPlayer;

  @NonNull
  public final AutoPlayNextOverlayBinding autoPlayNextOverlay;

  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final PaywallBottomSheetBinding bottomSheet;

  @NonNull
  public final FrameLayout commentSheet;

  @NonNull
  public final RecyclerView contentList;

  /**
   * May be null: bind looks this view up but never requires it, so a layout tree without it still
   * binds.
   */
  @Nullable
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Optional like coordinatorLayout, so callers must null-check it before use.
   */
  @Nullable
  public final View elevationDivider;

  @NonNull
  public final FragmentContainerView fragmentContainerComment;

  @NonNull
  public final FragmentContainerView fragmentContainerOffer;

  @NonNull
  public final FrameLayout fullScreenViewContainer;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final View imageFullBackground;

  @NonNull
  public final ViewPager imagePager;

  @NonNull
  public final TextView imagePagerTitle;

  @NonNull
  public final Toolbar imagePagerToolbar;

  @NonNull
  public final TextView overlayLabel;

  @NonNull
  public final PaywallWebTemplateBinding paywallTemplate;

  @NonNull
  public final FrameLayout playerViewFrame;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Optional, so code that fills or scrolls this list has to handle null.
   */
  @Nullable
  public final RecyclerView recommendList;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final View thumbnailOverlay;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topVideoPlaceHolder;

  @NonNull
  public final ProgressBar topVideoProgressbar;

  @NonNull
  public final CustomPlayerView videoPlayerView;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Private, so bind's checks cannot be bypassed; it only stores the references it is given and
   * looks nothing up itself.
   */
  private FragmentArticleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MiniPlayerBinding articleDetailMiniPlayer,
      @NonNull AutoPlayNextOverlayBinding autoPlayNextOverlay, @NonNull View bottomAnchor,
      @NonNull PaywallBottomSheetBinding bottomSheet, @NonNull FrameLayout commentSheet,
      @NonNull RecyclerView contentList, @Nullable CoordinatorLayout coordinatorLayout,
      @Nullable View elevationDivider, @NonNull FragmentContainerView fragmentContainerComment,
      @NonNull FragmentContainerView fragmentContainerOffer,
      @NonNull FrameLayout fullScreenViewContainer, @NonNull ImageView iconPlay,
      @NonNull View imageFullBackground, @NonNull ViewPager imagePager,
      @NonNull TextView imagePagerTitle, @NonNull Toolbar imagePagerToolbar,
      @NonNull TextView overlayLabel, @NonNull PaywallWebTemplateBinding paywallTemplate,
      @NonNull FrameLayout playerViewFrame, @NonNull ProgressBar progressbar,
      @Nullable RecyclerView recommendList, @NonNull TextView textTitle, @NonNull ImageView thumbnail,
      @NonNull View thumbnailOverlay, @NonNull Toolbar toolbar, @NonNull View topVideoPlaceHolder,
      @NonNull ProgressBar topVideoProgressbar, @NonNull CustomPlayerView videoPlayerView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.articleDetailMiniPlayer = articleDetailMiniPlayer;
    this.autoPlayNextOverlay = autoPlayNextOverlay;
    this.bottomAnchor = bottomAnchor;
    this.bottomSheet = bottomSheet;
    this.commentSheet = commentSheet;
    this.contentList = contentList;
    this.coordinatorLayout = coordinatorLayout;
    this.elevationDivider = elevationDivider;
    this.fragmentContainerComment = fragmentContainerComment;
    this.fragmentContainerOffer = fragmentContainerOffer;
    this.fullScreenViewContainer = fullScreenViewContainer;
    this.iconPlay = iconPlay;
    this.imageFullBackground = imageFullBackground;
    this.imagePager = imagePager;
    this.imagePagerTitle = imagePagerTitle;
    this.imagePagerToolbar = imagePagerToolbar;
    this.overlayLabel = overlayLabel;
    this.paywallTemplate = paywallTemplate;
    this.playerViewFrame = playerViewFrame;
    this.progressbar = progressbar;
    this.recommendList = recommendList;
    this.textTitle = textTitle;
    this.thumbnail = thumbnail;
    this.thumbnailOverlay = thumbnailOverlay;
    this.toolbar = toolbar;
    this.topVideoPlaceHolder = topVideoPlaceHolder;
    this.topVideoProgressbar = topVideoProgressbar;
    this.videoPlayerView = videoPlayerView;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so a fragment can return it as its
   * content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, which leaves the root detached and lets the caller add
   * it wherever it belongs.
   */
  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can still build layout params
    // for that parent while the adding itself stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_article_detail, parent, false);
    // Passing true with a null parent fails on this call, so a non-null parent is a precondition
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing-view failure happens with the root already added
    // to the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout; views are searched below it,
   * and the first required one not found ends the search with an exception.
   */
  @NonNull
  public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // A labelled block gives one shared exit: any break jumps past the return to the error code,
    // with id still holding the lookup that failed.
    missingId: {
      // The order of lookups decides which id is reported. If both app_bar and toolbar are absent,
      // the message names app_bar, because it is checked first.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.article_detail_mini_player;
      View articleDetailMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailMiniPlayer == null) {
        break missingId;
      }
      // The included view is checked for null first and only then passed to the sub-layout's own
      // bind, which receives a view that exists.
      MiniPlayerBinding binding_articleDetailMiniPlayer = MiniPlayerBinding.bind(articleDetailMiniPlayer);

      id = R.id.autoPlayNextOverlay;
      View autoPlayNextOverlay = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayNextOverlay == null) {
        break missingId;
      }
      AutoPlayNextOverlayBinding binding_autoPlayNextOverlay = AutoPlayNextOverlayBinding.bind(autoPlayNextOverlay);

      id = R.id.bottom_anchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      PaywallBottomSheetBinding binding_bottomSheet = PaywallBottomSheetBinding.bind(bottomSheet);

      id = R.id.comment_sheet;
      FrameLayout commentSheet = ViewBindings.findChildViewById(rootView, id);
      if (commentSheet == null) {
        break missingId;
      }

      id = R.id.content_list;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // Optional lookups reassign id but never break, so id is simply overwritten by the next
      // required lookup.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.elevation_divider;
      View elevationDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_container_comment;
      FragmentContainerView fragmentContainerComment = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerComment == null) {
        break missingId;
      }

      id = R.id.fragment_container_offer;
      FragmentContainerView fragmentContainerOffer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerOffer == null) {
        break missingId;
      }

      id = R.id.full_screen_view_container;
      FrameLayout fullScreenViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenViewContainer == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image_full_background;
      View imageFullBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageFullBackground == null) {
        break missingId;
      }

      id = R.id.image_pager;
      ViewPager imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.image_pager_title;
      TextView imagePagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (imagePagerTitle == null) {
        break missingId;
      }

      id = R.id.image_pager_toolbar;
      Toolbar imagePagerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imagePagerToolbar == null) {
        break missingId;
      }

      id = R.id.overlay_label;
      TextView overlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlayLabel == null) {
        break missingId;
      }

      id = R.id.paywall_template;
      View paywallTemplate = ViewBindings.findChildViewById(rootView, id);
      if (paywallTemplate == null) {
        break missingId;
      }
      PaywallWebTemplateBinding binding_paywallTemplate = PaywallWebTemplateBinding.bind(paywallTemplate);

      id = R.id.player_view_frame;
      FrameLayout playerViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerViewFrame == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // Optional like coordinatorLayout; a null here is stored as is and the next lookup still
      // runs.
      id = R.id.recommend_list;
      RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_overlay;
      View thumbnailOverlay = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_video_place_holder;
      View topVideoPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (topVideoPlaceHolder == null) {
        break missingId;
      }

      id = R.id.topVideoProgressbar;
      ProgressBar topVideoProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (topVideoProgressbar == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      CustomPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child view was found.
      return new FragmentArticleDetailBinding((ConstraintLayout) rootView, appBar,
          binding_articleDetailMiniPlayer, binding_autoPlayNextOverlay, bottomAnchor,
          binding_bottomSheet, commentSheet, contentList, coordinatorLayout, elevationDivider,
          fragmentContainerComment, fragmentContainerOffer, fullScreenViewContainer, iconPlay,
          imageFullBackground, imagePager, imagePagerTitle, imagePagerToolbar, overlayLabel,
          binding_paywallTemplate, playerViewFrame, progressbar, recommendList, textTitle,
          thumbnail, thumbnailOverlay, toolbar, topVideoPlaceHolder, topVideoProgressbar,
          videoPlayerView, youtubePlayerView);
    }
    // Reached only through a break. getResourceName returns the full form package:id/name, so a
    // missing toolbar yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so a caller gets either a fully checked
    // binding or an error naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
