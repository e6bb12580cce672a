package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

/**
 * Binding for activity_home. The activity looks up its other views by id; only the included mini
 * player is held here.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MiniPlayerBinding homeMiniPlayer;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull MiniPlayerBinding homeMiniPlayer) {
    this.rootView = rootView;
    this.homeMiniPlayer = homeMiniPlayer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.home_mini_player;
      View homeMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (homeMiniPlayer == null) {
        break missingId;
      }
      MiniPlayerBinding binding_homeMiniPlayer = MiniPlayerBinding.bind(homeMiniPlayer);

      return new ActivityHomeBinding((DrawerLayout) rootView, binding_homeMiniPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
