package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public final class FragmentChooseNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView networkError;

  @NonNull
  public final Group networkErrorGroup;

  @NonNull
  public final TextView notNow;

  @NonNull
  public final RecyclerView notificationSettingList;

  @NonNull
  public final MaterialButton saveAndContinue;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton tryAgain;

  private FragmentChooseNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group contentGroup, @NonNull ProgressBar loadingProgressBar,
      @NonNull TextView networkError, @NonNull Group networkErrorGroup, @NonNull TextView notNow,
      @NonNull RecyclerView notificationSettingList, @NonNull MaterialButton saveAndContinue,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull MaterialButton tryAgain) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.loadingProgressBar = loadingProgressBar;
    this.networkError = networkError;
    this.networkErrorGroup = networkErrorGroup;
    this.notNow = notNow;
    this.notificationSettingList = notificationSettingList;
    this.saveAndContinue = saveAndContinue;
    this.subTitle = subTitle;
    this.title = title;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.networkError;
      TextView networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.networkErrorGroup;
      Group networkErrorGroup = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorGroup == null) {
        break missingId;
      }

      id = R.id.notNow;
      TextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.notificationSettingList;
      RecyclerView notificationSettingList = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingList == null) {
        break missingId;
      }

      id = R.id.saveAndContinue;
      MaterialButton saveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (saveAndContinue == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tryAgain;
      MaterialButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      return new FragmentChooseNotificationBinding((ConstraintLayout) rootView, contentGroup,
          loadingProgressBar, networkError, networkErrorGroup, notNow, notificationSettingList,
          saveAndContinue, subTitle, title, tryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
