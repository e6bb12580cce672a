package com.lorlevex.news.features.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.lorlevex.R
import com.lorlevex.news.METContext
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.RequestNotificationPermissionDialog
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.Utils
import kotlinx.coroutines.flow.update

class HomeActivity : VideoActivity(),
    HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback,
    CastStateListener,
    PageTracker,
    FragmentNavigator {

  private lateinit var homeViewModel: HomeViewModel
  private lateinit var mDrawerLayout: DrawerLayout
  private lateinit var serviceLocator: ServiceLocator
  private lateinit var videoViewModel: VideoViewModel
  /**
   * ActivityResultLauncher must be registered before the activity reaches STARTED, and launch
   * fails if it was never assigned.
   */
  private lateinit var requestNotificationPermissionLauncher: ActivityResultLauncher<String>

  /**
   * Most drawer actions close the drawer first, so the new page is not covered by it.
   */
  private fun navSettingClick() {
    findViewById<View>(R.id.life_style).setOnClickListener {
      mDrawerLayout.closeDrawers()
      serviceLocator.trackingRepository.logElementClickedEvent(
          "ProfileTab",
          "LifeStyleButton",
          "LifeStyle",
          null,
          null,
          getCurrentPageAttributes())
      // Replaces the outer container and records it under the same name as the tag, so Back
      // returns to the previous content.
      supportFragmentManager
          .beginTransaction()
          .setReorderingAllowed(true)
          .replace(
              R.id.fragment_container_outside,
              LifeStyleFragment::class.java,
              null,
              "LifeStyleFragment")
          .addToBackStack("LifeStyleFragment")
          .commit()
    }
    findViewById<TextView>(R.id.login).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      openLoginPage("EXTRA_FROM_NAVIGATION_DRAWER")
    }
    findViewById<View>(R.id.name_box).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      openUserProfilePage()
    }
    findViewById<TextView>(R.id.edit).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      openEditUserNameFragment()
    }
    findViewById<ImageView>(R.id.close_button).setOnClickListener { mDrawerLayout.closeDrawers() }
    findViewById<TextView>(R.id.saved_stories).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      serviceLocator.trackingRepository.logElementClickedEvent(
          "ProfileTab",
          "SavedStoryButton",
          "SavedStory",
          null,
          null,
          getCurrentPageAttributes())
      openBookmarkScreen()
    }
    findViewById<TextView>(R.id.podCast)?.visibility = View.GONE
    findViewById<TextView>(R.id.podCast).setOnClickListener {
      mDrawerLayout.closeDrawers()

      serviceLocator.trackingRepository.logElementClickedEvent(
          "ProfileTab",
          "EpochCastsButton",
          "EpochCasts",
          null,
          null,
          getCurrentPageAttributes())
      openEpochCastsScreen(219302L)
    }

    findViewById<TextView>(R.id.myRentals).setOnClickListener {
      mDrawerLayout.closeDrawers()

      serviceLocator.trackingRepository.logElementClickedEvent(
          "ProfileTab",
          "MyRentalsButton",
          "MyRentals",
          null,
          null,
          getCurrentPageAttributes())
      openMyRentalsScreen()
    }
    findViewById<TextView>(R.id.settings).setOnClickListener { openSetting() }
    findViewById<ImageView>(R.id.setting_button).setOnClickListener { openSetting() }
    findViewById<TextView>(R.id.notification).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      Utils.createOrOpenNotificationSetting(this)
    }

    // This only hides the row; its click listener below is still attached.
    if (METContext.isDisabledNewsletter()) {
      findViewById<TextView>(R.id.manage_newsletters)?.visibility = View.GONE
    }
    findViewById<TextView>(R.id.manage_newsletters).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      openAccountManageNewsLetterFragment()
    }
    findViewById<TextView>(R.id.share_your_app).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      Utils.makeShareAppIntent()
      startActivity(Intent.createChooser(Utils.makeShareAppIntent(), null))
    }
    findViewById<TextView>(R.id.about).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      openSettingPageFragment(877657L, "\u00c0 propos de nous")
    }
  }

  /**
   * A null adsSettings leaves the current video ads setting untouched. No active subscription
   * selects the free-user block, otherwise the paid-user block. A noAds flag of true passes null,
   * and a missing block or video entry also passes null.
   */
  private fun updateVideoAdsSetting(
      firstActiveSub: PlaySubscription?,
      adsSettings: GetAdsSettingsResponse.Meta?
  ) {
    if (adsSettings == null) {
      return
    }
    if (firstActiveSub == null) {
      videoViewModel.setAdsSetting(
          if (adsSettings.freeUser?.noAds == true) {
            null
          } else adsSettings.freeUser?.article?.video)
    } else {
      videoViewModel.setAdsSetting(
          if (adsSettings.paidUser?.noAds == true) {
            null
          } else adsSettings.paidUser?.article?.video)
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // R.bool.isTablet is resolved from configuration qualifiers, so it is read again after
    // rotation or a resize and pushed to observers of the flow.
    homeViewModel.isTabletFlow().update { resources.getBoolean(R.bool.isTablet) }
  }

  fun requestNotificationPermission() {
    // From Android 13, POST_NOTIFICATIONS is a runtime permission, so the system prompt is shown.
    // Below 13 there is no such permission, and the only route is sending the user to the settings
    // screen, and only when the stored preference still allows the explanatory dialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {
      // Directly ask for the permission
      requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
        !NotificationManagerCompat.from(this).areNotificationsEnabled() &&
        mPrefs.shouldShowRequestNotificationPermissionDialog()) {
      // Registered before the dialog is shown so its answer is not missed. Tied to this activity's
      // lifecycle, and a later call with the same key replaces this listener.
      supportFragmentManager.setFragmentResultListener(
          "REQUEST_NOTIFICATION_PERMISSION_DIALOG_REQUEST_KEY", this) { _, bundle ->
            when (bundle.getString("CONFIRM_DIALOG_ACTION_KEY")) {
              "ACTION_POSITIVE_BUTTON_CLICK" -> {
                val intent = Intent()
                when {
                  // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26. Older devices fall
                  // back to the app details screen, addressed by a package: URI.
                  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                  }
                  else -> {
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:$packageName")
                  }
                }
                // The outcome comes back through onActivityResult with request code 13.
                startActivityForResult(intent, 13)
              }
            }
          }
      RequestNotificationPermissionDialog.newInstance()
          .show(supportFragmentManager, "RequestNotificationPermissionDialog")
    }
  }
}
