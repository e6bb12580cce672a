package com.lorlevex.news.features.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorlevex.R
import com.lorlevex.news.MainApplication
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.features.account.AccountManagementFragment
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.setting.HomeSettingsFragment
import com.lorlevex.news.features.setting.ReportBugFragment
import com.lorlevex.news.features.setting.SettingPageFragment
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaActionParameters
import com.lorlevex.news.pipa.PipaJSActionListener
import com.lorlevex.news.pipa.PipaUtils
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.tracking.PageTracker
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import org.json.JSONObject

class HomeActivity : VideoActivity(),
    HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback, CastStateListener, PageTracker, FragmentNavigator {

    private var searchEpochTv = false

    private lateinit var mWebViewTemplate: WebView

    private var intentData: Uri? = null
    private var mPendingBottomNavigationId: Int = 0

    internal lateinit var mActiveFragment: Fragment
    private lateinit var mHomeNewsFragment: HomeNewsFragment
    private lateinit var homeViewModel: HomeViewModel

    private lateinit var mBottomNavigationView: BottomNavigationView
    private lateinit var mDrawerLayout: DrawerLayout

    private var isOpenLiveVideoScreen: Boolean = false
    private var mLivePageTitle: String? = null
    private var mArticleId: Long = 0
    private var mArticleDetailOnly: Boolean = false
    private var mIsFromNotification: Boolean = false
    private var referrerStr: String? = null
    private var mLinkUrl: String? = null

    private lateinit var titleLogo: ImageView
    private lateinit var epochHealthLogo: ImageView
    private lateinit var epochTvLogo: ImageView

    private var epochCastButton: MenuItem? = null
    private var epochCastTooltip: SimpleTooltip? = null

    private lateinit var notificationTitle: TextView

    private var pendingCategoryNavigationInfo: CategoryNavigationInfo? = null

    private var newsMenuList: List<MenuItemEntity> = emptyList()

    private val pipaJSActionListener = object : PipaJSActionListener {

        override fun onFeedbackReceived(
            feedbackData: JSONObject?,
            pipaTrackUrls: List<String>?,
            pipaTrackType: String?
        ) {
        }
    }

    private fun handlePendingCategoryNavigation() {

        // Needs both the loaded menu and a pending request; otherwise nothing happens and the
        // request stays pending.
        if (newsMenuList.isNotEmpty() && pendingCategoryNavigationInfo != null) {

            var targetMenu: MenuItemEntity? = null
            // The labelled run lets return@breakLabel leave forEach at the first match, so later
            // items are never checked.
            run breakLabel@{
                newsMenuList.forEach {
                    // Matches on category id, or on path; items with a null or empty path never
                    // match by path.
                    if (it.catId == pendingCategoryNavigationInfo?.catId ||
                        (!TextUtils.isEmpty(it.path) &&
                                pendingCategoryNavigationInfo?.categoryPath == it.path)
                    ) {
                        targetMenu = it

                        // The tab is reselected only when news is not already active.
                        if (mActiveFragment != mHomeNewsFragment) {
                            mBottomNavigationView.selectedItemId = R.id.navigation_home
                        }

                        if (mDrawerLayout.isOpen) {
                            // Close the drawer once the category is found in the menu
                            mDrawerLayout.closeDrawers()
                        }

                        return@breakLabel
                    }
                }
            }

            // The category screen is opened and the pending request cleared only when no menu item
            // matches; a match just brings the news tab forward.
            if (targetMenu == null) {
                // A var property cannot be smart-cast, hence the assertion after the null check
                // above.
                val info = pendingCategoryNavigationInfo!!
                openCategoryScreen(
                    info.catId, info.categoryPath, info.title,
                    info.fallbackUrl
                )
                // Clear the pending navigation info.
                homeViewModel.setCategoryNavigationInfo(null)
            }
        }
    }

    fun navigateToBottomTab(itemId: Int) {
        mBottomNavigationView.selectedItemId = itemId
        // Clearing the pending id means onNewIntent applies it at most once.
        mPendingBottomNavigationId = 0
    }

    private fun updateToolbar(bottomNavSelectedId: Int) {

        if (bottomNavSelectedId == R.id.navigation_home) {
            epochCastButton?.let {
                it.isVisible = true
            }
        } else {
            epochCastButton?.let {
                it.isVisible = false
            }

            epochCastTooltip?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }

        // Rebuilds the options menu so the cast button's visibility change takes effect.
        invalidateMenu()

        when (bottomNavSelectedId) {
            R.id.navigation_video -> {
                epochTvLogo.visibility = View.VISIBLE
                epochHealthLogo.visibility = View.GONE
                titleLogo.visibility = View.GONE
                notificationTitle.visibility = View.GONE
                // Search targets the TV content only while the video tab is selected.
                searchEpochTv = true
            }
            R.id.navigation_notifications -> {
                epochTvLogo.visibility = View.GONE
                epochHealthLogo.visibility = View.GONE
                titleLogo.visibility = View.GONE
                notificationTitle.visibility = View.VISIBLE
                searchEpochTv = false
            }
            R.id.navigation_bookmark -> {
                epochTvLogo.visibility = View.GONE
                epochHealthLogo.visibility = View.GONE
                titleLogo.visibility = View.VISIBLE
                notificationTitle.visibility = View.GONE
                searchEpochTv = false
            }
            else -> {
                epochTvLogo.visibility = View.GONE
                epochHealthLogo.visibility = View.GONE
                titleLogo.visibility = View.VISIBLE
                notificationTitle.visibility = View.GONE
                searchEpochTv = false
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Later getIntent() calls read this intent, not the one that launched the activity.
        setIntent(intent)

        // A data URI is handled alone; extras and article or live-video parameters are ignored for
        // it.
        intent.data?.let { uri ->
            if (getMPrefs().isShownOnBoarding) {

                // The same URI as intentData is skipped once, and intentData is cleared so a later
                // repeat is processed.
                if (intentData != uri) {
                    processDeepLinks(uri)
                } else {
                    intentData = null
                }

            } else {
                // Before onboarding is shown, UTMs are still recorded and the link is parked for
                // later.
                homeViewModel.updateAppSessionUTMs(uri)
                MainApplication.pendingDeepLink = uri
            }
            return
        }

        // A missing extra reads as 0, which matches no action.
        when (intent.getIntExtra("extra_open_action", 0)) {
            12 -> {
                openLoginPage()
            }
            15 -> {
                openSignupFragment()
            }
            16 -> {
                val currentFragment =
                    supportFragmentManager.findFragmentById(R.id.fragment_container_outside)
                // Avoids stacking a second profile page on top of the one already shown.
                if (currentFragment !is AccountManagementFragment) {
                    openUserProfilePage()
                }
            }
        }

        if (mPendingBottomNavigationId != 0) {
            navigateToBottomTab(mPendingBottomNavigationId)
        }

        extractArticleDetailParams(intent)
        extractLiveVideoParams(intent)

        // An article id takes precedence over the live-video request.
        if (mArticleId > 0) {
            openArticleDetail(
                articleId = mArticleId,
                articleDetailOnly = mArticleDetailOnly,
                fromNotification = mIsFromNotification,
                referrer = referrerStr,
                linkUrl = mLinkUrl,
                isFullArticle = true
            )
        } else if (isOpenLiveVideoScreen) {
            openLiveVideoFragment(mLivePageTitle)
        }
    }

    private fun initTheme() {
        setNightMode(getMPrefs().theme)
    }

    private fun setNightMode(@AppCompatDelegate.NightMode nightMode: Int) {
        // Applies app-wide, not only to this activity.
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }


    private lateinit var layoutBottomSheet: View

    private var bottomSheetAction: Button? = null
    private var bottomSheetTitle: TextView? = null

    private fun initSubscriptionNotice() {
        layoutBottomSheet = findViewById(R.id.subscription_notice)
        layoutBottomSheet.findViewById<View>(R.id.btnClose).setOnClickListener(object:
            OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    layoutBottomSheet.visibility = View.GONE
                }
            })

        // bottomSheetTitle is force-unwrapped later, so this must run before a sticky notice is
        // set.
        bottomSheetTitle = layoutBottomSheet.findViewById<TextView>(R.id.tv_bottom_sheet_title)
        bottomSheetAction = layoutBottomSheet.findViewById<Button>(R.id.bt_action)
    }

    private fun setPipaStickyCountDownBarNotice(displayHtml: String?, pipaActionParameters: PipaActionParameters?) {
        layoutBottomSheet.findViewById<View>(R.id.btnClose).visibility =
            when ("subscribe-banner") {
                pipaActionParameters?.templateType -> View.GONE
                else -> View.VISIBLE
            }
        try {
            PipaUtils.prepareStickyCountDownAction(
                this,
                pipaJSActionListener,
                mWebViewTemplate,
                bottomSheetTitle!!,
                bottomSheetAction,
                displayHtml,
                pipaActionParameters,
                myEvent,
                this
            )
            // Shown only after the template is prepared, so a thrown exception leaves the sheet in
            // its previous state.
            layoutBottomSheet.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openSetting() {
        logPageView()
        mDrawerLayout.closeDrawers()

        // The back-stack name lets the page be popped by name; back returns to the previous
        // content.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container_outside, HomeSettingsFragment::class.java, null)
            .addToBackStack("HomeSettingsFragment")
            .commit()
    }

    fun openReportBugPage() {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container_outside, ReportBugFragment::class.java, null)
            .addToBackStack("ReportBugFragment")
            .commit()
    }

    fun openSettingPageFragment(articleId: Long?, title: String?) {
        val bundle = Bundle()
        // The id key is added only when non-null, so readers must allow it to be missing; the
        // title is always put and may be null.
        if (articleId != null) {
            bundle.putLong("extra_article_id", articleId)
        }
        bundle.putString("extra_article_title", title)

        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container_outside, SettingPageFragment::class.java, bundle)
            .addToBackStack("SettingPageFragment")
            .commit()
    }
}
