package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public final class FragmentCancelSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelSubscriptionButton;

  @NonNull
  public final MaterialButton changeMyMind;

  @NonNull
  public final RecyclerView contentRecyclerview;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCancelSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelSubscriptionButton, @NonNull MaterialButton changeMyMind,
      @NonNull RecyclerView contentRecyclerview, @NonNull MaterialButton continueButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelSubscriptionButton = cancelSubscriptionButton;
    this.changeMyMind = changeMyMind;
    this.contentRecyclerview = contentRecyclerview;
    this.continueButton = continueButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cancel_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_subscription_button;
      MaterialButton cancelSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.change_my_mind;
      MaterialButton changeMyMind = ViewBindings.findChildViewById(rootView, id);
      if (changeMyMind == null) {
        break missingId;
      }

      id = R.id.content_recyclerview;
      RecyclerView contentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerview == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCancelSubscriptionBinding((ConstraintLayout) rootView,
          cancelSubscriptionButton, changeMyMind, contentRecyclerview, continueButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
