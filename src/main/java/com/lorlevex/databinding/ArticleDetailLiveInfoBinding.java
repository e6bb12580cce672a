/*
 * Binds the views of the article_detail_live_info layout, a set of live-status labels, icons,
 * dividers and two ConstraintLayout groups, into one object. Unlike bindings that inflate their
 * own root, inflate here requires a parent, inflates the layout into it, and binds the parent
 * itself, so getRoot returns the caller's container. bind searches the given view for eleven ids
 * in field order and throws naming the first absent one; when all are found, the object keeps them
 * in final fields.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class ArticleDetailLiveInfoBinding implements ViewBinding {
  /**
   * Set to the parent passed to inflate, or to whatever view bind was given; it is not a view
   * created from this layout on the inflate path.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View liveInfoBackground;

  @NonNull
  public final ImageView liveInfoDropdown;

  @NonNull
  public final View liveInfoForeground;

  /**
   * A ConstraintLayout Group; changing its visibility changes the visibility of every view it
   * references, so one call can show or hide several views.
   */
  @NonNull
  public final Group liveInfoGroup;

  @NonNull
  public final TextView liveInfoLabel;

  @NonNull
  public final TextView liveInfoNowLabel;

  /**
   * Also a Group, so its visibility setting applies to all the views it references.
   */
  @NonNull
  public final Group liveInfoOnlineCountGroup;

  @NonNull
  public final TextView liveInfoOnlineCounter;

  @NonNull
  public final ImageView liveInfoPeopleIcon;

  @NonNull
  public final View liveLabelDivider;

  @NonNull
  public final TextView liveStartTimeLabel;

  private ArticleDetailLiveInfoBinding(@NonNull View rootView, @NonNull View liveInfoBackground,
      @NonNull ImageView liveInfoDropdown, @NonNull View liveInfoForeground,
      @NonNull Group liveInfoGroup, @NonNull TextView liveInfoLabel,
      @NonNull TextView liveInfoNowLabel, @NonNull Group liveInfoOnlineCountGroup,
      @NonNull TextView liveInfoOnlineCounter, @NonNull ImageView liveInfoPeopleIcon,
      @NonNull View liveLabelDivider, @NonNull TextView liveStartTimeLabel) {
    this.rootView = rootView;
    this.liveInfoBackground = liveInfoBackground;
    this.liveInfoDropdown = liveInfoDropdown;
    this.liveInfoForeground = liveInfoForeground;
    this.liveInfoGroup = liveInfoGroup;
    this.liveInfoLabel = liveInfoLabel;
    this.liveInfoNowLabel = liveInfoNowLabel;
    this.liveInfoOnlineCountGroup = liveInfoOnlineCountGroup;
    this.liveInfoOnlineCounter = liveInfoOnlineCounter;
    this.liveInfoPeopleIcon = liveInfoPeopleIcon;
    this.liveLabelDivider = liveLabelDivider;
    this.liveStartTimeLabel = liveStartTimeLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailLiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating: parent becomes both the container for the inflated views and the
    // root passed to bind, so there is no way to proceed without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent at
    // once; there is no separate addView step.
    inflater.inflate(R.layout.article_detail_live_info, parent);
    // Binding parent rather than an inflated root means the lookups search everything under
    // parent, including views that were there before inflating.
    return bind(parent);
  }

  @NonNull
  public static ArticleDetailLiveInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it holds the first missing view in field
    // order; for example, if only live_info_now_label is absent, the message names it after five
    // earlier lookups succeed.
    missingId: {
      id = R.id.live_info_background;
      View liveInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoBackground == null) {
        break missingId;
      }

      id = R.id.live_info_dropdown;
      ImageView liveInfoDropdown = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoDropdown == null) {
        break missingId;
      }

      id = R.id.live_info_foreground;
      View liveInfoForeground = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoForeground == null) {
        break missingId;
      }

      id = R.id.live_info_group;
      Group liveInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoGroup == null) {
        break missingId;
      }

      id = R.id.live_info_label;
      TextView liveInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoLabel == null) {
        break missingId;
      }

      id = R.id.live_info_now_label;
      TextView liveInfoNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoNowLabel == null) {
        break missingId;
      }

      id = R.id.live_info_online_count_group;
      Group liveInfoOnlineCountGroup = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoOnlineCountGroup == null) {
        break missingId;
      }

      id = R.id.live_info_online_counter;
      TextView liveInfoOnlineCounter = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoOnlineCounter == null) {
        break missingId;
      }

      id = R.id.live_info_people_icon;
      ImageView liveInfoPeopleIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveInfoPeopleIcon == null) {
        break missingId;
      }

      id = R.id.live_label_divider;
      View liveLabelDivider = ViewBindings.findChildViewById(rootView, id);
      if (liveLabelDivider == null) {
        break missingId;
      }

      id = R.id.live_start_time_label;
      TextView liveStartTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveStartTimeLabel == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View type is accepted as the root.
      return new ArticleDetailLiveInfoBinding(rootView, liveInfoBackground, liveInfoDropdown,
          liveInfoForeground, liveInfoGroup, liveInfoLabel, liveInfoNowLabel,
          liveInfoOnlineCountGroup, liveInfoOnlineCounter, liveInfoPeopleIcon, liveLabelDivider,
          liveStartTimeLabel);
    }
    // The missing int id is turned into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
