/*
 * Binds the item_tablet_top_block_with_latest_items layout, a ConstraintLayout root with
 * twenty-three required children. The children include guidelines, a barrier, four RecyclerViews,
 * titles and images. Two of the children are roots of included sub-layouts and are exposed as
 * nested binding objects, not as raw views. Callers use one of the inflate overloads or bind an
 * existing view. bind resolves the children in a fixed order and either returns a fully populated
 * holder or throws naming the first id that was absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

@SuppressWarnings("ALL")
public final class ItemTabletTopBlockWithLatestItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * A Guideline is invisible, but it is still looked up and required, so a layout variant that
   * drops it cannot be bound.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView epochDocumentaryTitle;

  @NonNull
  public final TextView firstPostTitle;

  @NonNull
  public final ImageView firstPostTopImage;

  /**
   * This field is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View firstPostView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final TextView latestNewsTitle;

  @NonNull
  public final ImageView moreLink;

  @NonNull
  public final ImageView moreLink2;

  /**
   * This field holds a binding object, not a view. Its root is the view found under
   * post_count_base, and its own children are reached through it.
   */
  @NonNull
  public final ItemTabletBasePostCountBinding postCountBase;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final RecyclerView recyclerViewEpochDocumentary;

  @NonNull
  public final RecyclerView recyclerViewLatestNews;

  @NonNull
  public final TextView specialTitle;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView tagLabel;

  /**
   * Like postCountBase, this field is a nested binding built from the view found under
   * time_author_area.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  @NonNull
  public final TextView title;

  /**
   * The constructor takes the root plus twenty-three children in the same order that bind resolves
   * them. Because it is private, only bind can call it, after all the null checks.
   */
  private ItemTabletTopBlockWithLatestItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Guideline centerGuideline, @NonNull View divider,
      @NonNull View divider2, @NonNull Guideline endGuideline,
      @NonNull TextView epochDocumentaryTitle, @NonNull TextView firstPostTitle,
      @NonNull ImageView firstPostTopImage, @NonNull View firstPostView,
      @NonNull ImageView iconPlay, @NonNull TextView latestNewsTitle, @NonNull ImageView moreLink,
      @NonNull ImageView moreLink2, @NonNull ItemTabletBasePostCountBinding postCountBase,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView2,
      @NonNull RecyclerView recyclerViewEpochDocumentary,
      @NonNull RecyclerView recyclerViewLatestNews, @NonNull TextView specialTitle,
      @NonNull Guideline startGuideline, @NonNull TextView tagLabel,
      @NonNull ItemBaseTimeAuthorBinding timeAuthorArea, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.centerGuideline = centerGuideline;
    this.divider = divider;
    this.divider2 = divider2;
    this.endGuideline = endGuideline;
    this.epochDocumentaryTitle = epochDocumentaryTitle;
    this.firstPostTitle = firstPostTitle;
    this.firstPostTopImage = firstPostTopImage;
    this.firstPostView = firstPostView;
    this.iconPlay = iconPlay;
    this.latestNewsTitle = latestNewsTitle;
    this.moreLink = moreLink;
    this.moreLink2 = moreLink2;
    this.postCountBase = postCountBase;
    this.recyclerView = recyclerView;
    this.recyclerView2 = recyclerView2;
    this.recyclerViewEpochDocumentary = recyclerViewEpochDocumentary;
    this.recyclerViewLatestNews = recyclerViewLatestNews;
    this.specialTitle = specialTitle;
    this.startGuideline = startGuideline;
    this.tagLabel = tagLabel;
    this.timeAuthorArea = timeAuthorArea;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabletTopBlockWithLatestItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; the caller attaches it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabletTopBlockWithLatestItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create fitting layout params; attaching happens
    // below by hand. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_tablet_top_block_with_latest_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabletTopBlockWithLatestItemsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in declaration order, from barrier to title. Each one sets id before
    // searching, so a break always leaves id naming the view that was not found.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.epoch_documentary_title;
      TextView epochDocumentaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (epochDocumentaryTitle == null) {
        break missingId;
      }

      id = R.id.first_post_title;
      TextView firstPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstPostTitle == null) {
        break missingId;
      }

      id = R.id.first_post_top_image;
      ImageView firstPostTopImage = ViewBindings.findChildViewById(rootView, id);
      if (firstPostTopImage == null) {
        break missingId;
      }

      id = R.id.first_post_view;
      View firstPostView = ViewBindings.findChildViewById(rootView, id);
      if (firstPostView == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.latest_news_title;
      TextView latestNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (latestNewsTitle == null) {
        break missingId;
      }

      id = R.id.more_link;
      ImageView moreLink = ViewBindings.findChildViewById(rootView, id);
      if (moreLink == null) {
        break missingId;
      }

      id = R.id.more_link_2;
      ImageView moreLink2 = ViewBindings.findChildViewById(rootView, id);
      if (moreLink2 == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, so it must be the root of the
      // matching sub-layout. This runs before recycler_view is searched, so the nested bind
      // happens even if a later required view turns out to be missing.
      ItemTabletBasePostCountBinding binding_postCountBase = ItemTabletBasePostCountBinding.bind(postCountBase);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.recycler_view_epoch_documentary;
      RecyclerView recyclerViewEpochDocumentary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEpochDocumentary == null) {
        break missingId;
      }

      id = R.id.recycler_view_latest_news;
      RecyclerView recyclerViewLatestNews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLatestNews == null) {
        break missingId;
      }

      id = R.id.special_title;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      // The time_author_area sub-layout is bound the same way; only title is looked up after it.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The nested binding objects, not the raw views, are passed for postCountBase and
      // timeAuthorArea. The root must be a ConstraintLayout for the cast to work.
      return new ItemTabletTopBlockWithLatestItemsBinding((ConstraintLayout) rootView, barrier,
          centerGuideline, divider, divider2, endGuideline, epochDocumentaryTitle, firstPostTitle,
          firstPostTopImage, firstPostView, iconPlay, latestNewsTitle, moreLink, moreLink2,
          binding_postCountBase, recyclerView, recyclerView2, recyclerViewEpochDocumentary,
          recyclerViewLatestNews, specialTitle, startGuideline, tagLabel, binding_timeAuthorArea,
          title);
    }
    // Example: if the first twenty views resolve but tag_label does not, id still equals
    // R.id.tag_label, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
