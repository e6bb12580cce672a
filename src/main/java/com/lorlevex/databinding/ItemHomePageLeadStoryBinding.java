/*
 * Holds typed references to the views of the item_home_page_lead_story layout. inflate creates the
 * tree unattached and hands its root to bind, which checks each required id in turn. It delegates
 * the post_count_base and time_author_area subtrees to their own bindings, so a missing view
 * inside either one surfaces from that nested bind. The instance is only created once every lookup
 * has succeeded, which is why no field ever holds null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemHomePageLeadStoryBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns exactly this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView liveUpdate;

  @NonNull
  public final TextView liveUpdateTime;

  /**
   * The binding produced from post_count_base; use its fields for the like, comment and share
   * views it finds.
   */
  @NonNull
  public final ItemHomePagePostCountBinding postCountBase;

  @NonNull
  public final TextView prefixLabel;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final CircleImageView termIcon;

  @NonNull
  public final TextView termName;

  /**
   * The binding that ItemBaseTimeAuthorBinding.bind produced from the time_author_area view.
   */
  @NonNull
  public final ItemBaseTimeAuthorBinding timeAuthorArea;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBarrier;

  /**
   * Only bind calls this, after checking every argument for null, so the constructor does no
   * checks of its own.
   */
  private ItemHomePageLeadStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioIcon, @NonNull Barrier barrier, @NonNull ImageView bookmarkIcon,
      @NonNull TextView description, @NonNull View divider, @NonNull View divider1,
      @NonNull ImageView iconPlay, @NonNull ImageView image, @NonNull TextView liveUpdate,
      @NonNull TextView liveUpdateTime, @NonNull ItemHomePagePostCountBinding postCountBase,
      @NonNull TextView prefixLabel, @NonNull TextView sectionTitle,
      @NonNull CircleImageView termIcon, @NonNull TextView termName,
      @NonNull ItemBaseTimeAuthorBinding timeAuthorArea, @NonNull TextView title,
      @NonNull Barrier titleBarrier) {
    this.rootView = rootView;
    this.audioIcon = audioIcon;
    this.barrier = barrier;
    this.bookmarkIcon = bookmarkIcon;
    this.description = description;
    this.divider = divider;
    this.divider1 = divider1;
    this.iconPlay = iconPlay;
    this.image = image;
    this.liveUpdate = liveUpdate;
    this.liveUpdateTime = liveUpdateTime;
    this.postCountBase = postCountBase;
    this.prefixLabel = prefixLabel;
    this.sectionTitle = sectionTitle;
    this.termIcon = termIcon;
    this.termName = termName;
    this.timeAuthorArea = timeAuthorArea;
    this.title = title;
    this.titleBarrier = titleBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePageLeadStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the root then carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePageLeadStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; asking the inflater to
    // attach would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_home_page_lead_story, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePageLeadStoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order. For example, if description and title are both absent,
    // description is reached first and its name is reported.
    missingId: {
      id = R.id.audio_icon;
      // Only descendants of rootView are searched. A null result ends the block at once, so later
      // ids are not looked up at all.
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.live_update;
      TextView liveUpdate = ViewBindings.findChildViewById(rootView, id);
      if (liveUpdate == null) {
        break missingId;
      }

      id = R.id.live_update_time;
      TextView liveUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (liveUpdateTime == null) {
        break missingId;
      }

      id = R.id.post_count_base;
      View postCountBase = ViewBindings.findChildViewById(rootView, id);
      if (postCountBase == null) {
        break missingId;
      }
      // Binding the included view here means its own lookups run before prefix_label and later
      // ids. An exception from it names a view inside the post-count layout.
      ItemHomePagePostCountBinding binding_postCountBase = ItemHomePagePostCountBinding.bind(postCountBase);

      id = R.id.prefix_label;
      TextView prefixLabel = ViewBindings.findChildViewById(rootView, id);
      if (prefixLabel == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.term_icon;
      CircleImageView termIcon = ViewBindings.findChildViewById(rootView, id);
      if (termIcon == null) {
        break missingId;
      }

      id = R.id.term_name;
      TextView termName = ViewBindings.findChildViewById(rootView, id);
      if (termName == null) {
        break missingId;
      }

      id = R.id.time_author_area;
      View timeAuthorArea = ViewBindings.findChildViewById(rootView, id);
      if (timeAuthorArea == null) {
        break missingId;
      }
      // As with post_count_base, any failure inside this nested bind stops the outer bind before
      // title and title_barrier are checked.
      ItemBaseTimeAuthorBinding binding_timeAuthorArea = ItemBaseTimeAuthorBinding.bind(timeAuthorArea);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_barrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new ItemHomePageLeadStoryBinding((ConstraintLayout) rootView, audioIcon, barrier,
          bookmarkIcon, description, divider, divider1, iconPlay, image, liveUpdate, liveUpdateTime,
          binding_postCountBase, prefixLabel, sectionTitle, termIcon, termName,
          binding_timeAuthorArea, title, titleBarrier);
    }
    // Builds the readable resource name from the id left by the last lookup attempted, which is
    // the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as NullPointerException carrying that name, not as a null field
    // later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
