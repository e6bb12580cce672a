/*
 * Holds typed references to every identified view in the nav_header_main layout: a
 * ConstraintLayout root with text entries, close and setting buttons, a logo, a name box, plain
 * views, a Barrier and three ConstraintLayout Groups. bind resolves all twenty-five children one
 * by one, throwing a NullPointerException on the first absent one, and only then casts the root
 * and passes everything to the private constructor. Both inflate overloads end in bind, so an
 * instance never has a null field.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView about;

  /**
   * Barrier is a ConstraintLayout helper view; it is looked up and exposed like any other child,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView edit;

  /**
   * Plain View rather than a TextView, so callers get visibility, layout and click handling but no
   * text without a cast.
   */
  @NonNull
  public final View lifeStyle;

  @NonNull
  public final TextView lifeStyleText;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView manageNewsletters;

  @NonNull
  public final TextView myRentals;

  @NonNull
  public final FrameLayout nameBox;

  @NonNull
  public final TextView notification;

  @NonNull
  public final TextView podCast;

  @NonNull
  public final TextView savedStories;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TextView settingsMore;

  /**
   * A Group applies its visibility to the views it references, so changing this one field shows or
   * hides all of its member views together.
   */
  @NonNull
  public final Group settingsMoreGroup;

  @NonNull
  public final TextView shareYourApp;

  @NonNull
  public final ImageView titleLogo;

  @NonNull
  public final TextView userName;

  /**
   * Paired with userName; like settingsMoreGroup, its visibility reaches every view it references.
   */
  @NonNull
  public final Group userNameGroup;

  @NonNull
  public final TextView welcomeApp;

  @NonNull
  public final Group welcomeAppGroup;

  /**
   * Arguments are positional and many share the TextView type, so swapping two in the bind call
   * would still compile; that call must keep the order of this parameter list.
   */
  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about,
      @NonNull Barrier barrier, @NonNull ImageView closeButton, @NonNull View divider,
      @NonNull TextView edit, @NonNull View lifeStyle, @NonNull TextView lifeStyleText,
      @NonNull TextView login, @NonNull TextView mail, @NonNull TextView manageNewsletters,
      @NonNull TextView myRentals, @NonNull FrameLayout nameBox, @NonNull TextView notification,
      @NonNull TextView podCast, @NonNull TextView savedStories, @NonNull ImageView settingButton,
      @NonNull TextView settings, @NonNull TextView settingsMore,
      @NonNull Group settingsMoreGroup, @NonNull TextView shareYourApp,
      @NonNull ImageView titleLogo, @NonNull TextView userName, @NonNull Group userNameGroup,
      @NonNull TextView welcomeApp, @NonNull Group welcomeAppGroup) {
    this.rootView = rootView;
    this.about = about;
    this.barrier = barrier;
    this.closeButton = closeButton;
    this.divider = divider;
    this.edit = edit;
    this.lifeStyle = lifeStyle;
    this.lifeStyleText = lifeStyleText;
    this.login = login;
    this.mail = mail;
    this.manageNewsletters = manageNewsletters;
    this.myRentals = myRentals;
    this.nameBox = nameBox;
    this.notification = notification;
    this.podCast = podCast;
    this.savedStories = savedStories;
    this.settingButton = settingButton;
    this.settings = settings;
    this.settingsMore = settingsMore;
    this.settingsMoreGroup = settingsMoreGroup;
    this.shareYourApp = shareYourApp;
    this.titleLogo = titleLogo;
    this.userName = userName;
    this.userNameGroup = userNameGroup;
    this.welcomeApp = welcomeApp;
    this.welcomeAppGroup = welcomeAppGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params but is not attached to, so inflate returns the root; it is
    // added to parent only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Look up each required child in order; on the first missing one, break out
    // with its ID so it can be reported.
    int id;
    missingId: {
      // Lookups run alphabetically by field name, and the first failure wins: with both login and
      // welcome_app missing, the error names login.
      id = R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.barrier;
      // Found with the same generic call as the widgets; a view with this ID but another class
      // fails with ClassCastException at this assignment rather than at the null check.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.life_style;
      // life_style and life_style_text are separate IDs and both must exist; this one is bound
      // only as a plain View.
      View lifeStyle = ViewBindings.findChildViewById(rootView, id);
      if (lifeStyle == null) {
        break missingId;
      }

      id = R.id.life_style_text;
      TextView lifeStyleText = ViewBindings.findChildViewById(rootView, id);
      if (lifeStyleText == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.manage_newsletters;
      TextView manageNewsletters = ViewBindings.findChildViewById(rootView, id);
      if (manageNewsletters == null) {
        break missingId;
      }

      id = R.id.myRentals;
      TextView myRentals = ViewBindings.findChildViewById(rootView, id);
      if (myRentals == null) {
        break missingId;
      }

      id = R.id.name_box;
      // Only the FrameLayout itself is bound; any views inside it are not exposed by this binding
      // and must be found from nameBox.
      FrameLayout nameBox = ViewBindings.findChildViewById(rootView, id);
      if (nameBox == null) {
        break missingId;
      }

      id = R.id.notification;
      TextView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.podCast;
      TextView podCast = ViewBindings.findChildViewById(rootView, id);
      if (podCast == null) {
        break missingId;
      }

      id = R.id.saved_stories;
      TextView savedStories = ViewBindings.findChildViewById(rootView, id);
      if (savedStories == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_more;
      TextView settingsMore = ViewBindings.findChildViewById(rootView, id);
      if (settingsMore == null) {
        break missingId;
      }

      id = R.id.settings_more_group;
      // A Group is itself a View in the hierarchy, which is why it can be found by ID like an
      // ordinary child.
      Group settingsMoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsMoreGroup == null) {
        break missingId;
      }

      id = R.id.share_your_app;
      TextView shareYourApp = ViewBindings.findChildViewById(rootView, id);
      if (shareYourApp == null) {
        break missingId;
      }

      id = R.id.title_logo;
      ImageView titleLogo = ViewBindings.findChildViewById(rootView, id);
      if (titleLogo == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_group;
      Group userNameGroup = ViewBindings.findChildViewById(rootView, id);
      if (userNameGroup == null) {
        break missingId;
      }

      id = R.id.welcome_app;
      TextView welcomeApp = ViewBindings.findChildViewById(rootView, id);
      if (welcomeApp == null) {
        break missingId;
      }

      id = R.id.welcome_app_group;
      Group welcomeAppGroup = ViewBindings.findChildViewById(rootView, id);
      if (welcomeAppGroup == null) {
        break missingId;
      }

      // The root cast happens only here, so a root of the wrong type is detected only after all
      // twenty-five lookups succeed.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, about, barrier, closeButton,
          divider, edit, lifeStyle, lifeStyleText, login, mail, manageNewsletters, myRentals,
          nameBox, notification, podCast, savedStories, settingButton, settings, settingsMore,
          settingsMoreGroup, shareYourApp, titleLogo, userName, userNameGroup, welcomeApp,
          welcomeAppGroup);
    }
    // id holds the first ID that failed, so the message names that view's package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
