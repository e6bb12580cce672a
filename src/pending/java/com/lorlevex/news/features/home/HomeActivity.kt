package com.lorlevex.news.features.home

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.lorlevex.R
import com.lorlevex.databinding.ActivityHomeBinding
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.common.SideMenuItem
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.bookmark.BookmarkFragment
import com.lorlevex.news.features.categoryindex.CategoryIndexAdapter
import com.lorlevex.news.features.categoryindex.MenuViewModel
import com.lorlevex.news.features.epochtv.EpochTVViewModel
import com.lorlevex.news.features.health.HomeHealthFragment
import com.lorlevex.news.features.home.components.GDPRDialog
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.setting.HomeSettingsFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaJSActionListener
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.ConfirmCallback
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class HomeActivity : VideoActivity(),
    HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback,
    CastStateListener,
    PageTracker,
    FragmentNavigator {

    private var mBottomNavigationView: BottomNavigationView? = null
    private var mAppBar: AppBarLayout? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mPendingBottomNavigationId = 0
    private var mSettingsMoreGroup: Group? = null
    private var mWelcomeAppGroup: Group? = null
    private var mNameBox: View? = null
    private var mUserNameView: View? = null
    private var mUserName: TextView? = null
    private var mLoginView: TextView? = null
    private var mSettingsMore: TextView? = null
    private var hasGoogle = false
    private var notificationTitle: TextView? = null
    private var mCategoryRecyclerView: RecyclerView? = null
    internal var mActiveFragment: Fragment? = null
    private var mHomeNewsFragment: HomeNewsFragment? = null
    private var mHomeVideoFragment: HomeVideoFragment? = null
    private var mHomeHealthFragment: HomeHealthFragment? = null
    private var mHomeNotificationsFragment: HomeNotificationsFragment? = null
    private var mHomeSettingsFragment: HomeSettingsFragment? = null
    private var mBookmarkFragment: BookmarkFragment? = null
    private var mPayWallTemplate: View? = null
    private var mPaywallToolbar: Toolbar? = null
    private var mWebViewTemplate: WebView? = null
    private var mSideMenuList = ArrayList<SideMenuItem>()
    /**
     * Home is the selected tab until the user or saved state picks another.
     */
    private var mBottomNavSelectedId = R.id.navigation_home

    private var epochCastButton: MenuItem? = null
    private var epochCastTooltip: SimpleTooltip? = null
    /**
     * Stays at NO_DEVICES_AVAILABLE until a cast state callback reports otherwise.
     */
    private var castState: Int = CastState.NO_DEVICES_AVAILABLE
    private var mIsFromNotification = false

    private var mNetworkReceiver: NetworkReceiver? = null
    /**
     * Bound to the main looper, so posted runnables may touch views directly.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mIsTagSubPage = false
    private var mArticleId: Long = 0
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so it is a property
     * initializer rather than a call from a later callback. The grant result is ignored.
     */
    private val requestNotificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { _ -> }

    private fun toggleAppBar(showBar: Boolean) {
        // Does nothing when the activity has no support action bar, including the system bar
        // styling.
        supportActionBar?.let {
            val window: Window = window
            // Without this flag the window ignores statusBarColor, so both branches below need it
            // set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (showBar) {
                // Guarded so the window flags and colour change only on a real hidden-to-shown
                // transition, not on repeated calls.
                if (!it.isShowing) {
                    it.show()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.setDecorFitsSystemWindows(true)
                    } else {
                        @Suppress("DEPRECATION")
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }
                    window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
                }
            } else {
                // Same guard for the shown-to-hidden transition. Repeated hide calls leave the
                // window untouched.
                if (it.isShowing) {
                    it.hide()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.setDecorFitsSystemWindows(false)
                    } else {
                        @Suppress("DEPRECATION")
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }

                    window.statusBarColor = Color.TRANSPARENT
                }
            }
            // Runs on every call, after the visibility assignments above. Below API 30 those
            // assignments replace the whole systemUiVisibility mask and would drop the light
            // navigation bar bit. SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR itself needs API 26, hence
            // the O check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val isLightSystemBars = resources.getBoolean(R.bool.use_light_system_bars)
                if (isLightSystemBars) {
                    val decorView = window.decorView
                    decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
        }
    }

    private val categoryListener =
        CategoryIndexAdapter.CategoryListener { item: SideMenuItem ->
            if (mIsShowGDPRDialog) {
                GDPRDialog(
                    this,
                    object : ConfirmCallback {
                        override fun onConfirm() {
                            clickMenuItem(item)
                        }
                    },
                    mPrefs,
                ).show()
            } else {
                clickMenuItem(item)
            }
        }

    private var menuViewModel: MenuViewModel? = null
    private var subscriptionViewModel: SubscriptionViewModel? = null
    private var homeViewModel: HomeViewModel? = null
    private var regionViewModel: RegionViewModel? = null
    lateinit var accountViewModel: AccountViewModel
    private var videoViewModel: VideoViewModel? = null

    private var categoryIndexAdapter: CategoryIndexAdapter? = null

    lateinit var mPrefs: SharedPrefs
    lateinit var myEvent: MyEvent
    lateinit var videoListConfig: VideoListConfig
    lateinit var subsRepository: SubsRepository
    internal var mPipaViewModel: PipaViewModel? = null
    private var isFirstTimeRefresh = true
    private var mLinkUrl: String = ""
    private var postRepository: PostRepository? = null
    private lateinit var serviceLocator: ServiceLocator

    /**
     * 0 means no EpochTV post date has been recorded yet.
     */
    internal var latestEpochTVPostPublishDate = 0L


    private val pipaJSActionListener = object: PipaJSActionListener {
        override fun login(eventData: String) {
            // A logged-in user who triggers login from the wall is sent to the profile page
            // instead.
            if (accountManager.getCurrentAccount().loggedIn) {
                openUserProfilePage()
            } else {
                openLoginPage()
            }
        }

        override fun register(eventData: String) {
            // Registration is ignored for logged-in accounts. Otherwise the raw event payload is
            // forwarded under the "event_data" key.
            if (accountManager.getCurrentAccount().loggedIn) {
                return
            }
            val arg = Bundle()
            arg.putString("event_data", eventData)
            openSignupFragment(arg)
        }

        override fun customEvent(eventData: String) {

        }

        override fun logout(eventData: String) {

        }

        override fun showOffer(offerParameters: RawOfferParameters) {
            // The page view is logged before the offer screen opens, so it is attributed to the
            // current page, not the offer.
            logPageView()
            // Offers from the wall are not tied to an article, hence tracking type 0 and an empty
            // article id.
            openOfferSubscriptionFragment(
                offerParameter = offerParameters,
                trackingArticleType = 0,
                articleId = ""
            )
        }

        override fun hidePayWall(eventData: String) {

        }

        override fun onSubscribeButtonClicked() {
            // The element, placement and label strings are fixed here. Only the page attributes
            // vary with the current screen.
            serviceLocator.trackingRepository.logElementClickedEvent(
                "SubscribeButton",
                "CategoryBottomSticky",
                "Subscribe",
                null,
                null,
                getCurrentPageAttributes(),
            )
        }
    }

    private var currentAccount: AccountEntity? = null

    private var latestPipaAction: PipaViewModel.PipaAction? = null

    private var adsSettings: GetAdsSettingsResponse.Meta? = null

    private var pendingCategoryNavigationInfo: CategoryNavigationInfo? = null

    private var mArticleDetailOnly = false
    private var mLivePageTitle: String? = null

    private var mLiveStreams: List<RawLiveStream>? = null
    private var mCurrentLiveStreamIndex = 0
    private var mLiveAlertContainer: View? = null
    private var mLiveAlertLabel: TextView? = null
    private var mLiveAlertTitle: TextSwitcher? = null

    private var mIsShowGDPRDialog = false

    lateinit var accountManager: AccountManager
    private var mPlaySubscriptionList: List<PlaySubscription> = ArrayList()
    private var firstActiveSub: PlaySubscription? = null
    private var mCheckLiveStreamRunnable: Runnable? = null
    private var appUpdateManager: AppUpdateManager? = null
    lateinit var billingClientLifecycle: BillingClientLifecycle
    private var mActionLogViewModel: ActionLogViewModel? = null
    private var referrerStr: String? = null

    private var binding : ActivityHomeBinding? = null
    private var promoOfferCat: String? = null
    private var searchEpochTv: Boolean = false
    private var regionId: String? = null
    private var isOpenLiveVideoScreen = false
    private var intentData: Uri? = null

    private var toolbar: Toolbar? = null
    private var titleLogo: ImageView? = null
    private var epochTvLogo: ImageView? = null
    private var epochHealthLogo: ImageView? = null

    private var layoutBottomSheet: View? = null
    private var bottomSheetTitle: TextView? = null
    private var bottomSheetAction: Button? = null

    internal lateinit var epochTVViewModel: EpochTVViewModel

    private var mRotateLiveAlertTask: Runnable? = null
    private var audioViewModel: AudioViewModel? = null

    /**
     * While the GDPR dialog is pending, this returns true at once, so the bottom bar marks the
     * item selected before the user confirms. Navigation itself waits for onConfirm.
     */
    private val mOnNavigationItemSelectedListener = NavigationBarView.OnItemSelectedListener { menuItem: MenuItem ->
        if (mIsShowGDPRDialog) {
            GDPRDialog(
                this,
                object : ConfirmCallback {
                    override fun onConfirm() {
                        navigationItemSelected(menuItem)
                    }
                },
                mPrefs,
            ).show()
        } else {
            return@OnItemSelectedListener navigationItemSelected(menuItem)
        }
        true
    }

    private var newsMenuList: List<MenuItemEntity> = listOf()

    companion object {
        private const val TAG = "HomeActivity"
        // Delay between live alert title rotations.
        const val ROTATE_LIVE_ALERT_INTERVAL = 5000
        private const val BOTTOM_NAV_SELECTED_ID: String = "bottom_nav_selected_id"
        const val CONFIRM_DIALOG_REQUEST_KEY_LOG_IN = "HomeActivity_REQUEST_KEY_LOG_IN"
        private const val APP_UPDATE_REQUEST_CODE = 1
    }
}
