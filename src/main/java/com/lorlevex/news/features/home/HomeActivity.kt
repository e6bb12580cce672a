/*
 * Runs the app's main screen: a bottom bar switches among tab fragments kept alive in
 * fragment_container, which are only shown and hidden. Secondary screens such as article detail,
 * login, search, offers and settings pages are pushed onto the back stack in
 * fragment_container_outside. onCreate wires LiveData observers across the account, subscription,
 * region, menu, ads, audio and paywall view models, so one change ripples on: a new region
 * refetches menus, and a user change re-verifies Play purchases. Launch and new intents, deep
 * links and notification extras go through processDeepLinks and the open* methods; links that
 * arrive before onboarding wait in MainApplication.pendingDeepLink. Lifecycle callbacks start and
 * stop live-stream polling, cast listening, update checks and review prompts, and NetworkReceiver
 * refreshes data when connectivity returns.
 */
package com.lorlevex.news.features.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.media3.common.Player
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.CustomPlayerView
import com.alsavio.custom.VideoActivity
import com.alsavio.custom.download.MyDownloadManager
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.R as CastR
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.lorlevex.R
import com.lorlevex.databinding.ActivityHomeBinding
import com.lorlevex.news.Const
import com.lorlevex.news.METContext
import com.lorlevex.news.MainApplication
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPreferenceBooleanLiveData
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.SideMenuItem
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.ConfirmDialog
import com.lorlevex.news.dialog.RequestNotificationPermissionDialog
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.account.AccountManageNewsLetters
import com.lorlevex.news.features.account.AccountManagementFragment
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.account.SubscriptionCancelFragment
import com.lorlevex.news.features.account.SubscriptionManagementFragment
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.articledetails.ArticleDetailFragment
import com.lorlevex.news.features.articledetails.CommentPageFragment
import com.lorlevex.news.features.audio.AudioDetailFragment
import com.lorlevex.news.features.audio.AudioLifecycleObserver
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.author.AuthorFragment
import com.lorlevex.news.features.bookmark.BookmarkFragment
import com.lorlevex.news.features.category.CategoryFragment
import com.lorlevex.news.features.categoryindex.CategoryIndexAdapter
import com.lorlevex.news.features.categoryindex.MenuViewModel
import com.lorlevex.news.features.developer.DeveloperOptionsFragment
import com.lorlevex.news.features.epochcasts.EpochCastsHomeFragment
import com.lorlevex.news.features.epochcasts.PostCastDetailFragment
import com.lorlevex.news.features.epochtv.EpochTVChannelFragment
import com.lorlevex.news.features.epochtv.EpochTVViewModel
import com.lorlevex.news.features.health.HomeHealthFragment
import com.lorlevex.news.features.history.HistoryFragment
import com.lorlevex.news.features.home.components.GDPRDialog
import com.lorlevex.news.features.live.LiveVideoFragment
import com.lorlevex.news.features.live.LiveVideoViewModel
import com.lorlevex.news.features.login.ChangePasswordFragment
import com.lorlevex.news.features.login.EditUserNameFragment
import com.lorlevex.news.features.login.LoginFragment
import com.lorlevex.news.features.login.ResetPasswordFragment
import com.lorlevex.news.features.login.SignUpFragment
import com.lorlevex.news.features.magazine.HomeMagazineFragment
import com.lorlevex.news.features.magazine.MagazineDetailFragment
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.notifications.NotificationSettingFragment
import com.lorlevex.news.features.onboard.OnboardFragment
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.rentals.MyRentalsFragment
import com.lorlevex.news.features.search.SearchFragment
import com.lorlevex.news.features.setting.HomeSettingsFragment
import com.lorlevex.news.features.setting.ReportBugFragment
import com.lorlevex.news.features.setting.SettingPageFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.offer.OfferResubscribeFragment
import com.lorlevex.news.offer.OfferSubscriptionFragment
import com.lorlevex.news.pipa.PipaActionParameters
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.PipaJSActionListener
import com.lorlevex.news.pipa.PipaTemplateController
import com.lorlevex.news.pipa.PipaUtils
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.json.RuleResponse
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.LocationAPI
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.server.json.RawSideMenuItem
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.ConfirmCallback
import com.lorlevex.news.utils.DisplayUtil
import com.lorlevex.news.utils.FeatureSupport
import com.lorlevex.news.utils.OkHttpUtil
import com.lorlevex.news.utils.UrlFilter
import com.lorlevex.news.utils.Utils
import com.survicate.surveys.Survicate
import com.survicate.surveys.traits.UserTrait
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Besides hosting video playback through VideoActivity, the class implements several callback
 * interfaces. These let child fragments and SDKs call back into it: showBadge for the
 * notifications list, onWallDisplayed for the paywall, onCastStateChanged for casting,
 * getCurrentPageAttributes for tracking, and closeFragment for back navigation by tag.
 */
class HomeActivity : VideoActivity(),
    HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback,
    CastStateListener,
    PageTracker,
    FragmentNavigator {

    private lateinit var mBottomNavigationView: BottomNavigationView
    private lateinit var mAppBar: AppBarLayout
    private lateinit var mDrawerLayout: DrawerLayout
    /**
     * Tab id a deep link asked for (openHomePage sets it). 0 means none. The nonzero checks in
     * onCreate and onNewIntent hand it to navigateToBottomTab, which resets it to 0.
     */
    private var mPendingBottomNavigationId = 0
    private lateinit var mSettingsMoreGroup: Group
    private lateinit var mWelcomeAppGroup: Group
    private var mNameBox: View? = null
    private lateinit var mUserNameView: View
    private lateinit var mUserName: TextView
    private lateinit var mLoginView: TextView
    private lateinit var mSettingsMore: TextView
    /**
     * True only when Google Play services report SUCCESS in onCreate. It gates the sticky
     * count-down notice, the offer screen from paywall actions, and promo-offer processing.
     */
    private var hasGoogle = false
    private lateinit var notificationTitle: TextView
    private lateinit var mCategoryRecyclerView: RecyclerView
    /**
     * The tab fragment now shown in fragment_container. navigationItemSelected compares it by
     * identity with each tab instance to decide whether a hide/show transaction is needed, so it
     * must always refer to one of the added tab instances.
     */
    internal lateinit var mActiveFragment: Fragment
    private lateinit var mHomeNewsFragment: HomeNewsFragment
    private lateinit var mHomeVideoFragment: HomeVideoFragment
    private var mHomeHealthFragment: HomeHealthFragment? = null
    private lateinit var mHomeNotificationsFragment: HomeNotificationsFragment
    private lateinit var mHomeSettingsFragment: HomeSettingsFragment
    private lateinit var mBookmarkFragment: BookmarkFragment
    private lateinit var mPayWallTemplate: View
    private lateinit var mPaywallToolbar: Toolbar
    private lateinit var mWebViewTemplate: WebView
    /**
     * Rebuilt from scratch each time the news menu emits, and handed to a new CategoryIndexAdapter
     * rather than updated in place.
     */
    private var mSideMenuList = ArrayList<SideMenuItem>()
    /**
     * Id of the selected bottom tab, stored in onSaveInstanceState and read back in onCreate.
     * updateToolbar, the cast action's visibility and the back-stack listener all key off it.
     */
    private var mBottomNavSelectedId = R.id.navigation_home

    /**
     * Menu item found in onPrepareOptionsMenu. It stays null until the options menu is first
     * prepared, so updateToolbar only touches it through safe calls.
     */
    private var epochCastButton: MenuItem? = null
    private var epochCastTooltip: SimpleTooltip? = null
    /**
     * Kept so onPrepareOptionsMenu can remove the previous app-bar offset listener before adding a
     * new one. Without this, each menu invalidation would stack another listener that builds its
     * own tooltips.
     */
    private var epochCastOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    private var castState: Int = CastState.NO_DEVICES_AVAILABLE
    private var mIsFromNotification = false

    private var mNetworkReceiver: NetworkReceiver? = null
    /**
     * Main-looper handler that runs the live-stream poll and the live-alert rotation runnables.
     * onStop removes the poll and onDestroy removes the rotation.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set by handleSubscriptionPage for non-subscribers so that executePipaRule tags the request
     * "subscription" instead of "home-page". The paywall action observer clears it, together with
     * mLinkUrl, on the next emission.
     */
    private var mIsTagSubPage = false
    /**
     * Article id taken from the launching or new intent. Only values above 0 open the article
     * detail screen.
     */
    private var mArticleId: Long = 0
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The grant result is ignored; only the system prompt matters
     * here.
     */
    private val requestNotificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { _ -> }

    /**
     * Shows or hides the support action bar and switches the window between fitting the system
     * windows and drawing behind them. Each branch acts only when the bar's visibility really
     * changes, so repeated calls with the same value do nothing. Without a support action bar the
     * whole method does nothing. API 30+ uses setDecorFitsSystemWindows; older releases use the
     * deprecated systemUiVisibility flags.
     */
    private fun toggleAppBar(showBar: Boolean) {
        supportActionBar?.let {
            val window: Window = window
            // The window must draw the system bar backgrounds for the statusBarColor writes below
            // to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (showBar) {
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
            // Runs for both showBar values. OR-ing the light navigation bar flag into the current
            // systemUiVisibility keeps the flags set above instead of replacing them.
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

    /**
     * Drawer category taps. While consent is pending (mIsShowGDPRDialog), the tap goes through
     * GDPRDialog with a CategoryDialogCallback that carries the tapped item. Otherwise it goes
     * straight to clickMenuItem.
     */
    private val categoryListener =
        CategoryIndexAdapter.CategoryListener { item: SideMenuItem ->
            if (mIsShowGDPRDialog) {
                GDPRDialog(
                    this,
                    CategoryDialogCallback(this, item),
                    mPrefs,
                ).show()
            } else {
                clickMenuItem(item)
            }
        }

    private lateinit var menuViewModel: MenuViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var regionViewModel: RegionViewModel
    lateinit var accountViewModel: AccountViewModel
    private lateinit var videoViewModel: VideoViewModel

    private var categoryIndexAdapter: CategoryIndexAdapter? = null

    lateinit var mPrefs: SharedPrefs
    lateinit var myEvent: MyEvent
    lateinit var videoListConfig: VideoListConfig
    lateinit var subsRepository: SubsRepository
    internal lateinit var mPipaViewModel: PipaViewModel
    /**
     * Lets the activeSubscriptionList observer take the refresh path, FetchRuleHandler plus a
     * server refetch of active subscriptions, at most once per activity instance. Every later
     * emission uses FetchRule2Handler.
     */
    private var isFirstTimeRefresh = true
    /**
     * Link tied to the current article or subscription deep link. executePipaRule turns its UTM
     * query parameters into rule tags, and the paywall action observer resets it to empty.
     */
    private var mLinkUrl: String = ""
    private var postRepository: PostRepository? = null
    private lateinit var serviceLocator: ServiceLocator

    /**
     * Publish time of the newest video post, 0 until set. navigationItemSelected passes it to
     * updateLatestEpochTVSeenDate when the video tab is opened. It is internal so code outside the
     * activity can set it.
     */
    internal var latestEpochTVPostPublishDate = 0L


    /**
     * Receives actions from the paywall template and the sticky notice. The same object is handed
     * to PipaTemplateController.show and PipaUtils.prepareStickyCountDownAction. login opens the
     * profile for logged-in users and the login screen otherwise; register is ignored for
     * logged-in users; showOffer opens the offer screen; customEvent, logout and hidePayWall do
     * nothing here.
     */
    private val pipaJSActionListener = object: PipaJSActionListener {
        override fun login(eventData: String) {
            if (accountManager.getCurrentAccount().loggedIn) {
                openUserProfilePage()
            } else {
                openLoginPage()
            }
        }

        override fun register(eventData: String) {
            if (accountManager.getCurrentAccount().loggedIn) {
                return
            }
            // The template's payload goes to the signup screen unchanged under "event_data".
            val arg = Bundle()
            arg.putString("event_data", eventData)
            openSignupFragment(arg)
        }

        override fun customEvent(eventData: String) {

        }

        override fun logout(eventData: String) {

        }

        override fun showOffer(offerParameters: RawOfferParameters) {
            // Called before the offer screen is added, because logPageView skips logging once a
            // fragment sits in fragment_container_outside.
            logPageView()
            openOfferSubscriptionFragment(
                offerParameter = offerParameters,
                trackingArticleType = 0,
                articleId = ""
            )
        }

        override fun hidePayWall(eventData: String) {

        }

        override fun onSubscribeButtonClicked() {
            // Logs the subscribe button click from the bottom sticky notice, using the attributes
            // of whichever page is on top.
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

    /**
     * Last action emitted by livePaywallAction, null included. onWallDisplayed and the back-stack
     * listener rebuild MParticleTracker.paywallData from it.
     */
    private var latestPipaAction: PipaViewModel.PipaAction? = null

    /**
     * Latest ads response meta. updateVideoAdsSetting ignores calls until this is set.
     */
    private var adsSettings: GetAdsSettingsResponse.Meta? = null

    /**
     * Mirror of homeViewModel.liveCategoryNavigationInfo. While it is non-null, clickMenuItem
     * ignores new drawer taps, so one request stays pending until something sets the info back to
     * null.
     */
    private var pendingCategoryNavigationInfo: CategoryNavigationInfo? = null

    private var mArticleDetailOnly = false
    private var mLivePageTitle: String? = null

    private var mLiveStreams: List<RawLiveStream>? = null
    /**
     * Index of the stream shown in the live alert. -1 means the user hid the alert: rotation
     * stops, later polls do not show the alert again, and taps on it do nothing for the rest of
     * this activity instance.
     */
    private var mCurrentLiveStreamIndex = 0
    private lateinit var mLiveAlertContainer: View
    private lateinit var mLiveAlertLabel: TextView
    private lateinit var mLiveAlertTitle: TextSwitcher

    /**
     * True when the EU location check answered "yes" and consent is not yet recorded. From the
     * first onResume it also follows the "pref_show_gdpr_dialog" preference. While true, bottom
     * navigation, drawer categories, the drawer header and option items first show GDPRDialog.
     */
    private var mIsShowGDPRDialog = false
    /**
     * Makes sure the preference observer in onResume is attached only once, not on every resume.
     */
    private var gdprObserved = false

    lateinit var accountManager: AccountManager
    /**
     * Latest list from billingViewModel.activeSubscriptionList. onPurchaseChanged checks incoming
     * purchases against its purchase tokens.
     */
    private var mPlaySubscriptionList: List<PlaySubscription> = ArrayList()
    /**
     * Holds the last non-null subscription from firstActiveSubLiveData. When non-null it unlocks
     * audioButtonClick and makes updateVideoAdsSetting use paid-user ad settings.
     */
    private var firstActiveSub: PlaySubscription? = null
    private lateinit var mCheckLiveStreamRunnable: Runnable
    private lateinit var appUpdateManager: AppUpdateManager
    lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var mActionLogViewModel: ActionLogViewModel
    private var referrerStr: String? = null

    private lateinit var binding: ActivityHomeBinding
    /**
     * Offer category parsed in processPromoOffer on a background executor. The promoOfferResult
     * observer reads it back as "category_name".
     */
    private var promoOfferCat: String? = null
    /**
     * True only while the video tab is selected (set by updateToolbar). openSearch passes it to
     * SearchFragment as "search_epoch_tv".
     */
    private var searchEpochTv: Boolean = false
    /**
     * Latest region id from liveRegionId. Until it arrives, purchase verification uses a fixed
     * fallback region string, and onPurchaseChanged returns without doing anything.
     */
    private var regionId: String? = null
    /**
     * Read from IS_LIVE_STREAM in the intent. When true, the live video screen opens after the
     * tabs are created.
     */
    private var isOpenLiveVideoScreen = false
    /**
     * Data Uri of the launching intent. onNewIntent compares a new Uri with it to skip one
     * re-delivery of the same link, then clears it.
     */
    private var intentData: Uri? = null

    private lateinit var toolbar: Toolbar
    private lateinit var titleLogo: ImageView
    private lateinit var epochTvLogo: ImageView
    private lateinit var epochHealthLogo: ImageView

    /**
     * Sticky subscription notice, bound in initSubscriptionNotice. Paywall action 1 shows it;
     * action 0, the close button and resetLayoutState hide it.
     */
    private lateinit var layoutBottomSheet: View
    private var bottomSheetTitle: TextView? = null
    private var bottomSheetAction: Button? = null

    internal lateinit var epochTVViewModel: EpochTVViewModel

    /**
     * Self-rescheduling runnable that cycles the live alert through mLiveStreams.
     * setupLiveStreamData creates it.
     */
    private lateinit var mRotateLiveAlertTask: Runnable
    private lateinit var audioViewModel: AudioViewModel

    /**
     * While the GDPR dialog is pending, this returns true at once, so the bottom bar marks the
     * item selected before the user confirms. Navigation itself waits for the confirm button.
     */
    private val mOnNavigationItemSelectedListener = NavigationBarView.OnItemSelectedListener { menuItem: MenuItem ->
        if (mIsShowGDPRDialog) {
            GDPRDialog(
                this,
                NavigationItemConfirmCallback(this, menuItem),
                mPrefs,
            ).show()
        } else {
            // Returning the handler's own result lets the bar refuse ids that
            // navigationItemSelected does not handle, since it returns false for them.
            return@OnItemSelectedListener navigationItemSelected(menuItem)
        }
        true
    }

    /**
     * Copy of the news menu. handlePendingCategoryNavigation does nothing while this is empty, so
     * a category request from a deep link waits until the menu has loaded.
     */
    private var newsMenuList: List<MenuItemEntity> = listOf()

    /**
     * Builds the screen in a fixed order: services and view models, intent extras, views and
     * drawer, observers, tab fragments (restored or newly added), back-stack listener, network
     * receiver, live alert, paywall template, then deep-link or onboarding handling. Fields read
     * by the observers are all assigned before the activity starts, which is when LiveData
     * delivers values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Restore theme to application theme
        setTheme(R.style.AppTheme)

        // Called after setTheme so every view inflated from here on uses the application theme
        // rather than the theme the activity was launched with.
        super.onCreate(savedInstanceState)
        // A boolean resource locks some devices to portrait. exitFullscreenVideo applies the same
        // rule again after fullscreen playback.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        FL.d("HomeActivity", "AAA going to checkDynamicLinks ")

        val intent = getIntent()

        // ServiceLocator supplies the shared singletons. These fields are assigned before any
        // observer is registered because the observer callbacks read them.
        serviceLocator = ServiceLocator.getInstance(this)
        mPrefs = serviceLocator.sharedPrefs
        accountManager = serviceLocator.accountManager
        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        subsRepository = serviceLocator.subscriptionRepository
        postRepository = serviceLocator.postRepository
        myEvent = serviceLocator.myEvent
        videoListConfig = serviceLocator.videoListConfig
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS, including "update required", counts as no Google
        // services.
        hasGoogle = googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

        lifecycle.addObserver(AudioLifecycleObserver)

        videoViewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        menuViewModel = ViewModelProvider(this).get(MenuViewModel::class.java)
        regionViewModel = ViewModelProvider(this).get(RegionViewModel::class.java)
        epochTVViewModel = ViewModelProvider(this).get(EpochTVViewModel::class.java)

        // Intent extras are read before any views exist. The values they set (mArticleId,
        // isOpenLiveVideoScreen, mIsFromNotification) are only acted on further down, once the tab
        // fragments are in place. Both methods read mIsFromNotification from the same extra.
        extractArticleDetailParams(intent)
        extractLiveVideoParams(intent)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mAppBar = findViewById<AppBarLayout>(R.id.app_bar)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar becomes the action bar, and its home button shows the menu icon.
        // optionsItemSelected handles android.R.id.home by opening or closing the drawer.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)
        }

        epochTvLogo = toolbar.findViewById<ImageView>(R.id.epoch_tv_title_logo)
        epochHealthLogo = toolbar.findViewById<ImageView>(R.id.epoch_health_title_logo)
        titleLogo = toolbar.findViewById<ImageView>(R.id.title_logo)
        notificationTitle = toolbar.findViewById<TextView>(R.id.notification_title)
        mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        mCategoryRecyclerView = findViewById<RecyclerView>(R.id.category_list)
        mSettingsMore = findViewById<TextView>(R.id.settings_more)
        mSettingsMoreGroup = findViewById<Group>(R.id.settings_more_group)
        // Expands or collapses the extra settings group in the drawer. The trailing chevron points
        // right when collapsed and down when expanded.
        mSettingsMore.setOnClickListener(View.OnClickListener {
            if (mSettingsMoreGroup.visibility == View.VISIBLE) {
                mSettingsMoreGroup.visibility = View.GONE
                mSettingsMore.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, AppCompatResources.getDrawable(
                        this, R.drawable.ic_chevron_right_black_24dp
                    ), null
                )
            } else {
                mSettingsMoreGroup.visibility = View.VISIBLE
                mSettingsMore.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, AppCompatResources.getDrawable(
                        this, R.drawable.ic_chevron_down
                    ), null
                )
            }
        })
        mWelcomeAppGroup = findViewById<Group>(R.id.welcome_app_group)
        mLoginView = findViewById<TextView>(R.id.login)
        mUserName = findViewById<TextView>(R.id.user_name)
        mUserNameView = findViewById<View>(R.id.user_name_group)

        // Drawer item listeners need mDrawerLayout, which is looked up just above.
        navSettingClick()

        // The drawer's category list is laid out as a two-column grid.
        val columnNums = 2
        val mLayoutManager = GridLayoutManager(this, columnNums)
        mCategoryRecyclerView.layoutManager = mLayoutManager

        // Applies the saved night mode. AppCompatDelegate.setDefaultNightMode recreates started
        // activities when the mode actually changes.
        initTheme()

        // Every emission is stored in currentAccount, null included; a null account then leaves
        // the drawer as it is. Logged-in users get a greeting in which null names become empty
        // strings, plus a verified icon only when emailVerified == 1. Logged-out users see the
        // welcome group, except when METContext.isFrET() holds: then initFrAccountForBookmark runs
        // and the drawer groups keep their current visibility.
        accountViewModel.liveCurrentAccount.observe(this, Observer<AccountEntity?> { entity: AccountEntity? ->
            currentAccount = entity
            if (entity == null) return@Observer
            if (entity.loggedIn) {
                val firstName = if (entity.firstName == null) "" else entity.firstName
                val lastName = if (entity.lastName == null) "" else entity.lastName
                val mailTV = findViewById<TextView>(R.id.mail)
                mWelcomeAppGroup.visibility = View.GONE
                mUserNameView.visibility = View.VISIBLE
                mUserName.text = String.format(getString(R.string.hi_user_name), firstName, lastName)
                mailTV.text = entity.email
                mUserName.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (entity.emailVerified == 1) AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_user_verify
                    ) else null,
                    null
                )
            } else if (METContext.isFrET()) {
                accountManager.initFrAccountForBookmark()
            } else {
                mWelcomeAppGroup.visibility = View.VISIBLE
                mUserNameView.visibility = View.GONE
            }
            // When login and registration are disabled, the login entry is hidden whatever the
            // account state.
            if (!METContext.enableLoginAndRegister()) {
                mLoginView.visibility = View.GONE
            }
        })

        // On each user change, a logged-in account refetches its active subscriptions from the
        // server. A logged-out one re-verifies the Play purchases the billing client last
        // reported, using the current region or the fallback.
        accountManager.userChangeEvent.observe(this, Observer {
            val account = accountManager.currentAccount

            if (account.isLogin) {
                subscriptionViewModel.fetchActiveSubscriptions(
                    account.authToken,
                    accountManager.currentUserId
                )
            } else {
                verifyPurchases(accountManager.currentAccount, regionId ?: "epochtimes.fr")
            }
        })

        // distinctUntilChanged drops repeated equal values, so the observer only reacts when the
        // first active subscription actually changes.
        subscriptionViewModel.firstActiveSubLiveData
            .distinctUntilChanged()
            .observe(this, Observer { activeSub: PlaySubscription? ->
                if (subscriptionViewModel.isLocalSubscriptionsUpdating() && activeSub == null) {
                    subscriptionViewModel.clearLocalSubscriptionsUpdatingFlag()
                    return@Observer
                }

                // Errors from the survey SDK are swallowed so they cannot stop the subscription
                // handling below.
                try {
                    Survicate.setUserTrait(UserTrait("subscription_active", activeSub != null))
                } catch (ignored: Exception) {
                }

                // With an active subscription, its region (if non-empty) replaces the current one.
                // That in turn fires liveRegionId and a menu refetch.
                if (activeSub != null) {
                    val activeSubRegionId = activeSub.regionId
                    if (!activeSubRegionId.isNullOrEmpty()) {
                        regionViewModel.setRegionId(activeSubRegionId)
                    }

                    firstActiveSub = activeSub
                    FL.d("HomeActivity", "firstActiveSub: " + activeSub.orderId)
                } else {
                    // With no subscription, a logged-in account has its device purchases
                    // re-verified, and the region is fetched again with the account's token.
                    val account = accountManager.currentAccount

                    if (account.isLogin) {
                        verifyPurchases(account, regionId ?: "epochtimes.fr")
                    }

                    regionViewModel.fetchRegionAsync(account?.authToken)
                }

                // Called on every emission because the ad choice depends on both the subscription
                // and the ads response, and the two arrive independently.
                updateVideoAdsSetting(firstActiveSub, adsSettings)
            })

        // Status 0 re-verifies device purchases for a logged-in account. Nothing happens until the
        // account observer has set currentAccount.
        subscriptionViewModel.subscriptionsUpdated.observe(this, Observer { updateStatus ->
            val currentAccount = currentAccount ?: return@Observer

            if (updateStatus == 0 && currentAccount.isLogin) {
                verifyPurchases(currentAccount, regionId ?: "epochtimes.fr")
            }
        })

        // Result of the getPromoOffer request started by processPromoOffer. If the user is
        // eligible and at least one product is offered, the resubscribe screen opens with the
        // whole response as JSON plus the parsed category. A missing data block or an ineligible
        // result shows the same not-eligible toast.
        subscriptionViewModel.promoOfferResult.observe(this, Observer { r: PlaySubscriptionPromoOfferResponse? ->
            if (r == null) {
                return@Observer
            }

            if (r.data != null) {
                val args = Bundle()

                if (r.data.eligible && r.data.products.size > 0) {
                    args.putString("extra_product", Gson().toJson(r))
                    args.putString("category_name", promoOfferCat)
                    openOfferResubscribe(args)
                } else {
                    runOnUiThread {
                        Toast.makeText(
                            this,
                            R.string.subs_promo_offer_not_eligible,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                runOnUiThread {
                    Toast.makeText(
                        this,
                        R.string.subs_promo_offer_not_eligible,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

        // Rebuilds the drawer items from the destructured MenuItemEntity components (the third is
        // the id, the fourth the title) and installs a new adapter. It then retries any pending
        // category request, which could not resolve while the menu was empty.
        menuViewModel.liveNewsMenuList.observe(this, Observer { newsMenuItemEntities: List<MenuItemEntity> ->
            newsMenuList = ArrayList(newsMenuItemEntities)
            mSideMenuList = ArrayList()

            for ((_, _, id, title) in newsMenuItemEntities) {
                mSideMenuList.add(RawSideMenuItem(id, title))
            }

            categoryIndexAdapter = CategoryIndexAdapter(mSideMenuList, categoryListener)
            mCategoryRecyclerView.setAdapter(categoryIndexAdapter)

            handlePendingCategoryNavigation()
        })

        menuViewModel.liveVideoMenuList.observe(this, Observer { videoMenuItemEntityList: List<MenuItemEntity> ->
            if (videoMenuItemEntityList.isNotEmpty()) {
                // Only the first video menu entry is used. Its id and its eighth component
                // (categorySlug) are passed to setTermInfo as a "category" term before uiState is
                // observed through LatestEpochTvPostHandler.
                val (_, _, id, _, _, _, _, categorySlug) = videoMenuItemEntityList[0]

                epochTVViewModel.setTermInfo(id.toLong(), "", "category", categorySlug)

                epochTVViewModel.uiState.observe(this, LatestEpochTvPostHandler(this))
            }
        })

        // Every region id is stored and triggers a menu refetch for that region. The rentals entry
        // in the drawer is hidden each time.
        regionViewModel.liveRegionId.observe(this, Observer { regionId: String ->
            this.regionId = regionId
            menuViewModel.fetchMenuList(regionId)
            mDrawerLayout.findViewById<TextView>(R.id.myRentals).visibility = View.GONE
        })

        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // The ads response may be null; its meta is stored as null and the ad setting is then left
        // unchanged.
        homeViewModel.liveAdsSettings.observe(this, Observer { response: GetAdsSettingsResponse? ->
            adsSettings = response?.meta
            updateVideoAdsSetting(firstActiveSub, adsSettings)
        })

        homeViewModel.postAllBookmarks()


        mActionLogViewModel = ViewModelProvider(this).get(ActionLogViewModel::class.java)
        // Must come after accountManager, subsRepository and billingClientLifecycle are assigned,
        // because the observers it registers use them.
        initSubscriptionModels()
        setupAudioUI()

        mBottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        // Tab taps, and also programmatic changes to selectedItemId such as navigateToBottomTab,
        // go through mOnNavigationItemSelectedListener.
        mBottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)


        fullscreenPlayerView = findViewById<CustomPlayerView>(R.id.fullscreenPlayerView)

        // After recreation the FragmentManager has already restored the tab fragments, so they are
        // found by the same tags used when they were first added; newInstance is only a fallback.
        // mActiveFragment follows the saved tab id, and any unknown id falls back to the
        // notifications tab.
        if (savedInstanceState != null) {
            mBottomNavSelectedId = savedInstanceState.getInt("bottom_nav_selected_id")
            updateToolbar(mBottomNavSelectedId)
            mHomeNewsFragment =
                supportFragmentManager.findFragmentByTag("HomeNewsFragment") as? HomeNewsFragment
                    ?: HomeNewsFragment.newInstance()
            mHomeVideoFragment =
                supportFragmentManager.findFragmentByTag("HomeVideoFragment") as? HomeVideoFragment ?: HomeVideoFragment.newInstance(
                    false
                )
            // The tag must match the one used in the add transaction below, spelling included.
            mHomeNotificationsFragment = supportFragmentManager.findFragmentByTag("HomeNotificationsFrgmnt") as? HomeNotificationsFragment
                ?: HomeNotificationsFragment.newInstance()
            mBookmarkFragment =
                supportFragmentManager.findFragmentByTag("BookmarkFragment") as? BookmarkFragment
                    ?: BookmarkFragment.newInstance()
            mHomeSettingsFragment =
                supportFragmentManager.findFragmentByTag("HomeSettingsFragment") as? HomeSettingsFragment
                    ?: HomeSettingsFragment.newInstance()
            if (mBottomNavSelectedId == R.id.navigation_home) {
                mActiveFragment = mHomeNewsFragment
                toggleAppBar(true)
            } else if (mBottomNavSelectedId == R.id.navigation_video) {
                mActiveFragment = mHomeVideoFragment
                toggleAppBar(true)
            } else if (mBottomNavSelectedId == R.id.navigation_notifications) {
                mActiveFragment = mHomeNotificationsFragment
                mHomeNotificationsFragment.onPageVisible()
                toggleAppBar(true)
            } else if (mBottomNavSelectedId == R.id.navigation_bookmark) {
                mActiveFragment = mBookmarkFragment
                mBookmarkFragment.startActivity(intent)
                toggleAppBar(true)
            } else if (mBottomNavSelectedId == R.id.navigation_me) {
                mActiveFragment = mHomeSettingsFragment
                mHomeSettingsFragment.startActivity(intent)
                mHomeSettingsFragment.checkDonateStatus()
                toggleAppBar(true)
            } else {
                mActiveFragment = mHomeNotificationsFragment
                toggleAppBar(true)
            }
        } else {
            // On a fresh start every tab is added to fragment_container once, and all but the news
            // tab are hidden. Later navigation only hides and shows these instances, so each tab
            // keeps its scroll and pager state.
            createFragments()

            // Add the fragments to the activity, the first argument is the container id.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    mHomeNotificationsFragment,
                    "HomeNotificationsFrgmnt"
                )
                .hide(mHomeNotificationsFragment)
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, mHomeVideoFragment, "HomeVideoFragment")
                .hide(mHomeVideoFragment)
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, mHomeNewsFragment, "HomeNewsFragment")
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, mBookmarkFragment, "BookmarkFragment")
                .hide(mBookmarkFragment)
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, mHomeSettingsFragment, "HomeSettingsFragment")
                .hide(mHomeSettingsFragment)
                .commit()

            // The news tab is the one left visible by the transactions above, so it starts as the
            // active fragment.
            mActiveFragment = mHomeNewsFragment

            // A push or link article id opens the detail over the tabs. Only a fresh start does
            // this; after recreation the restored back stack already holds the screen.
            if (mArticleId > 0) {
                openArticleDetail(
                    mArticleId,
                    mArticleDetailOnly,
                    mIsFromNotification,
                    referrerStr,
                    mLinkUrl,
                    true,
                    null
                )
            }

            // Live video from the intent opens as an outside screen on top of the tabs (or of the
            // article, if both were requested).
            if (isOpenLiveVideoScreen) openLiveVideoFragment(mLivePageTitle)
        }

        // Counts launches that came with an article id as push-notification opens, when event
        // tracking is enabled.
        if (mArticleId > 0 && Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
            myEvent.trackEvent("af_opened_from_push_notification")
        }

        // Tells the tab shown at startup that its videos may play.
        if (mActiveFragment is VideoContainer) {
            val videoContainer = mActiveFragment as VideoContainer
            videoContainer.setUserVisible(true)
        }

        // Runs after every back-stack change. If a fragment is in fragment_container_outside, the
        // tab under it loses video focus, the outside fragment gains it and logs its page, and the
        // listener returns. Otherwise the user is back on the tabs: the activity toolbar is
        // installed again as the action bar, the toolbar is refreshed for the selected tab, the
        // active tab is told it is visible, and any deferred or pending deep link is processed.
        supportFragmentManager.addOnBackStackChangedListener(OnBackStackChangedListener {
            (mActiveFragment as? HomeNotificationsFragment)?.finishActionMode()

            val articleDetailFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container_outside)

            if (articleDetailFragment != null) {
                // The cast tooltip belongs to the tab toolbar, so it is dismissed while an outside
                // screen covers it.
                epochCastTooltip?.dismiss()

                val activeFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

                if (activeFragment is VideoContainer) {
                    activeFragment.onVideoContainerInvisible()
                }

                if (articleDetailFragment is VideoContainer) {
                    articleDetailFragment.onVideoContainerVisible()
                }

                if (articleDetailFragment is PageTracker) {
                    articleDetailFragment.onPageVisible()
                }

                return@OnBackStackChangedListener
            }

            // Rebuilt from the latest paywall action so the paywall tracking data matches the tab
            // being shown again.
            MParticleTracker.paywallData = MParticleTracker.getWallData(latestPipaAction)

            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setDisplayShowTitleEnabled(false)
                setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)
            }

            updateToolbar(mBottomNavSelectedId)
            if (mActiveFragment is VideoContainer) {
                val videoContainer = mActiveFragment as VideoContainer
                videoContainer.onVideoContainerVisible()
            }
            if (mActiveFragment is PageTracker) {
                val pageTracker = mActiveFragment as PageTracker
                pageTracker.onPageVisible()
            }

            // Handle deep links after user closes the article detail screen
            if (MainApplication.deferredDeepLink.isNotEmpty()) {
                // If the deferred link and the pending link are the same, the pending copy is
                // dropped so the link is processed only once in this pass.
                if (MainApplication.pendingDeepLink?.toString() == MainApplication.deferredDeepLink) {
                    MainApplication.pendingDeepLink = null
                }

                val deepLink = Uri.parse(MainApplication.deferredDeepLink)
                // processDeepLinks sees that this Uri equals deferredDeepLink, clears it and
                // reports triggerPipa as true.
                processDeepLinks(deepLink)
            }

            // Links parked before onboarding finished are handled here, once the onboarding screen
            // has been popped.
            MainApplication.pendingDeepLink?.let {
                processDeepLinks(it)
                MainApplication.pendingDeepLink = null
            }
        })

        // CONNECTIVITY_ACTION broadcasts drive NetworkReceiver. onDestroy unregisters it.
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        mNetworkReceiver = NetworkReceiver()
        ContextCompat.registerReceiver(this, mNetworkReceiver, filter, ContextCompat.RECEIVER_EXPORTED)

        findViewById<View>(R.id.nav_header_main).setOnClickListener(View.OnClickListener {
            // The drawer header only responds while consent is pending, and then it shows the
            // consent dialog.
            if (mIsShowGDPRDialog) GDPRDialog(this, CookieConfirmCallback(this), mPrefs).show()
        })

        // Live alert
        mLiveAlertContainer = findViewById<View>(R.id.live_alert_container)
        // Opens the stream now shown in the alert as an article detail, marked as coming from a
        // notification with referrer "NotificationCenter", after logging the banner click. Nothing
        // happens when no streams have loaded or the alert was hidden (index -1).
        mLiveAlertContainer.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                myEvent.trackEvent("watch_live_event")

                mLiveStreams?.let { liveStreams ->
                    if (mCurrentLiveStreamIndex >= 0) {
                        serviceLocator.trackingRepository.logElementClickedEvent(
                            "LiveBanner",
                            "CategoryBottomSoft",
                            "Live",
                            liveStreams[mCurrentLiveStreamIndex].title,
                            liveStreams[mCurrentLiveStreamIndex].link,
                            getCurrentPageAttributes()
                        )

                        openArticleDetail(
                            liveStreams[mCurrentLiveStreamIndex].id,
                            false,
                            true,
                            "NotificationCenter",
                            null,
                            true,
                            null
                        )
                    }
                }
            }
        })
        mLiveAlertLabel = findViewById<TextView>(R.id.news_time)
        mLiveAlertTitle = findViewById<TextSwitcher>(R.id.news_title)
        // A 300 ms slide in and out animates each title change the rotation runnable makes.
        val animIn: Animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
        animIn.duration = 300
        val animOut: Animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)
        animOut.duration = 300
        mLiveAlertTitle.inAnimation = animIn
        mLiveAlertTitle.outAnimation = animOut
        // Index -1 hides the alert and also stops rotation and keeps later polls from showing it
        // again.
        findViewById<View>(R.id.hide_label).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                mCurrentLiveStreamIndex = -1
                mLiveAlertContainer.visibility = View.GONE
                serviceLocator.trackingRepository.logElementClickedEvent(
                    "LiveHideButton",
                    "CategoryBottomSoft",
                    "Hide",
                    null,
                    null,
                    getCurrentPageAttributes()
                )
            }
        })
        // Only builds the runnables and the observer. Polling starts in onStart, which calls
        // mCheckLiveStreamRunnable.run().
        setupLiveStreamData()

        appUpdateManager = AppUpdateManagerFactory.create(this)

        // On every drawer state change, the category adapter is given the news fragment's current
        // pager index. Only onDrawerStateChanged does any work.
        mDrawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
                if (categoryIndexAdapter != null) {
                    categoryIndexAdapter!!.setCurrentPageIndex(mHomeNewsFragment.mPagerIdx)
                }
            }
        })

        // Binds the paywall template container, its toolbar and its web view, which template
        // actions (type 3) and the sticky notice need.
        initPayWallTemplate()

        // A tab requested before this point is applied now that the bottom bar listener is set.
        if (mPendingBottomNavigationId > 0) {
            navigateToBottomTab(mPendingBottomNavigationId)
        }

        migrateAutoPlay()
        checkAndResetGiftShareCount()

        // Downloads are allowed to run only while a network is available.
        MyDownloadManager.getInstance(this).setRequirements(Requirements(Requirements.NETWORK))

        trackAdvertisingId()

        intentData = intent.data

        // Once onboarding has been shown, the permission request runs and the launch link is
        // handled at once (fresh starts only, because a recreated activity already handled it).
        // Before onboarding, the link's UTM data is recorded and the link waits in
        // MainApplication.pendingDeepLink; the back-stack listener processes it after onboarding
        // is popped.
        if (mPrefs.isShownOnBoarding) {
            requestNotificationPermission()

            if (savedInstanceState == null) {
                intentData?.let { processDeepLinks(it) }
            }
        } else {
            if (savedInstanceState == null) {
                intentData?.let {
                    homeViewModel.updateAppSessionUTMs(it)

                    MainApplication.pendingDeepLink = it
                }
            }

            openOnboardFragment()
        }

        // A category request from a deep link or a drawer tap is stored and resolved as soon as
        // the menu is also available.
        homeViewModel.liveCategoryNavigationInfo.observe(this, Observer { info ->
            pendingCategoryNavigationInfo = info

            handlePendingCategoryNavigation()
        })

        // Asks the server whether the device is in Europe, which decides whether consent dialogs
        // gate navigation.
        checkEULocation()

        // Set fragment result listener for login request
        supportFragmentManager.setFragmentResultListener(
            "HomeActivity_REQUEST_KEY_LOG_IN",
            this
        ) { _, bundle ->
            val action = bundle.getString("CONFIRM_DIALOG_ACTION_KEY")

            // The confirm dialog from showLoginToAddBookmarkDialog uses this request key. Its
            // positive button opens the login screen.
            if (action == "ACTION_POSITIVE_BUTTON_CLICK") {
                openLoginPage()
            }
        }
    }

  /**
   * Wires the drawer items. Most close the drawer and call logPageView first, so the tab's page
   * view is logged before the new screen covers it. They then log a click event and open a screen
   * in fragment_container_outside on the back stack.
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
      // LifeStyleFragment replaces whatever outside screen is showing; back returns to the screen
      // that was there before.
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
      // The source value lets the login screen know it was opened from the navigation drawer.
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
    // Both the settings text and the gear icon open the same settings screen. openSetting closes
    // the drawer itself.
    findViewById<TextView>(R.id.settings).setOnClickListener { openSetting() }
    findViewById<ImageView>(R.id.setting_button).setOnClickListener { openSetting() }
    findViewById<TextView>(R.id.notification).setOnClickListener {
      mDrawerLayout.closeDrawers()
      logPageView()
      // Opens the notification settings through Utils.createOrOpenNotificationSetting rather than
      // in-app navigation.
      Utils.createOrOpenNotificationSetting(this)
    }

    // The newsletter entry is hidden when newsletters are disabled.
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
   * Chooses the video ad setting for the viewer's tier: paid-user settings when a subscription is
   * known, free-user settings otherwise. noAds == true gives null, and a missing tier or article
   * block also gives null through the safe calls. Nothing changes before the ads response arrives.
   * Example: firstActiveSub null and freeUser.noAds false stores freeUser.article.video.
   */
  private fun updateVideoAdsSetting(
      firstActiveSub: PlaySubscription?,
      adsSettings: GetAdsSettingsResponse.Meta?
  ) {
    if (adsSettings == null) {
      return
    }
    if (firstActiveSub == null) {
      videoViewModel.adsSetting = (
          if (adsSettings.freeUser?.noAds == true) {
            null
          } else adsSettings.freeUser?.article?.video)
    } else {
      videoViewModel.adsSetting = (
          if (adsSettings.paidUser?.noAds == true) {
            null
          } else adsSettings.paidUser?.article?.video)
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Re-reads the isTablet resource for the new configuration and publishes it through
    // isTabletFlow, so collectors can switch layouts.
    homeViewModel.isTabletFlow.update { resources.getBoolean(R.bool.isTablet) }
  }

  /**
   * On API 33+, asks for POST_NOTIFICATIONS through the launcher when it is not granted. Below 33
   * there is no runtime permission. If notifications are turned off and the preferences still
   * allow asking, a custom dialog is shown; its positive answer opens the app's notification
   * settings on API 26+, or the app details page on older releases.
   */
  fun requestNotificationPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {
      // Directly ask for the permission
      requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
        !NotificationManagerCompat.from(this).areNotificationsEnabled() &&
        mPrefs.shouldShowRequestNotificationPermissionDialog()) {
      // The result listener is registered before the dialog is shown so the dialog's answer cannot
      // be missed.
      supportFragmentManager.setFragmentResultListener(
          "REQUEST_NOTIFICATION_PERMISSION_DIALOG_REQUEST_KEY", this) { _, bundle ->
            when (bundle.getString("CONFIRM_DIALOG_ACTION_KEY")) {
              "ACTION_POSITIVE_BUTTON_CLICK" -> {
                // An empty Intent gets its action and extras per API level below, because the
                // notification settings action exists only from API 26.
                val intent = Intent()
                when {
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
                startActivityForResult(intent, 13)
              }
            }
          }
      RequestNotificationPermissionDialog.newInstance()
          .show(supportFragmentManager, "RequestNotificationPermissionDialog")
    }
  }

    /**
     * Binds the mini player to AudioViewModel. The current post shows or hides the bar and fills
     * its title, author and image; isPlaying swaps the play/pause icon; progress moves the bar.
     * The icon is also set once from the player itself when one exists.
     */
    private fun setupAudioUI() {
        audioViewModel = ViewModelProvider(this).get(AudioViewModel::class.java)
        audioViewModel.liveCurrentPost.observe(this) { data ->
            if (data == null) {
                // A null post means nothing is loaded, so the mini player is hidden.
                binding.homeMiniPlayer.root.visibility = View.GONE
            } else {
                binding.homeMiniPlayer.root.visibility = View.VISIBLE
                binding.homeMiniPlayer.miniPlayerTitle.text = data.title
                binding.homeMiniPlayer.miniPlayerDescription.text = data.author
                Glide.with(this).load(data.featuredImage).into(binding.homeMiniPlayer.miniPlayerThumbnail)
                // The click listener is set again for each post so a tap always opens the post now
                // loaded.
                binding.homeMiniPlayer.root.setOnClickListener { miniPlayerClicked(false, data.id) }
            }
        }
        audioViewModel.liveIsPlaying.observe(this) {
            binding.homeMiniPlayer.miniPlayerPlayPauseButton.setImageResource(if (it) CastR.drawable.cast_ic_mini_controller_pause else CastR.drawable.cast_ic_mini_controller_play)
        }
        audioViewModel.liveProgress.observe(this) {
            binding.homeMiniPlayer.miniPlayerProgressbar.setProgressCompat(it, true)
        }
        if (audioViewModel.player != null) {
            binding.homeMiniPlayer.miniPlayerPlayPauseButton.setImageResource(
                if (audioViewModel.player?.isPlaying == true)
                    CastR.drawable.cast_ic_mini_controller_pause
                else
                    CastR.drawable.cast_ic_mini_controller_play
            )
        }
        binding.homeMiniPlayer.miniPlayerPlayPauseButton.setOnClickListener {
            if (audioViewModel.player?.isPlaying == true) {
                audioViewModel.player?.pause()
            } else {
                // A player that has ended is first rewound to its default position; otherwise
                // play() would stay at the end.
                if (audioViewModel.player?.playbackState == Player.STATE_ENDED) {
                    audioViewModel.player?.seekToDefaultPosition()
                }
                audioViewModel.player?.play()
            }
        }

        // Pauses playback and clears the current audio.
        binding.homeMiniPlayer.miniPlayerCloseButton.setOnClickListener {
            audioViewModel.player?.pause()
            audioViewModel.setCurrentAudio(null)
        }
    }

    /**
     * Audio is only for subscribers (firstActiveSub non-null); others get a toast. Tapping a post
     * whose audio URL is already loaded does nothing. A different post replaces it and, when a
     * player exists, starts at full volume.
     */
    fun audioButtonClick(post: PostModel) {
        if (firstActiveSub != null) {
            if (post.audioUrl != audioViewModel.currentPost?.audioUrl) {
                audioViewModel.setCurrentAudio(post)
                if (audioViewModel.player != null) {
                    audioViewModel.player?.volume = 1f
                    audioViewModel.player?.play()
                }
            }
        } else {
            Toast.makeText(
                this,
                R.string.no_sub_audio_click_popup_message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Returns on a null intent. Otherwise it overwrites all three fields even when the extras are
     * missing, putting back the defaults (false, false, null), so values from an earlier intent do
     * not carry over.
     */
    private fun extractLiveVideoParams(intent: Intent?) {
        if (intent == null) {
            return
        }
        isOpenLiveVideoScreen = intent.getBooleanExtra(IS_LIVE_STREAM, false)
        mIsFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        mLivePageTitle = intent.getStringExtra(EXTRA_TOOLBAR_TITLE)
        if (mIsFromNotification) {
            // A notification launch is recorded as the session's source for tracking.
            MParticleTracker.updateSessionAttributes("Notification")
        }
    }

    /**
     * Returns on a null intent. Otherwise every field is overwritten, with missing extras falling
     * back to 0, "", false or null. A new intent without an article id therefore sets mArticleId
     * to 0 and opens no article.
     */
    private fun extractArticleDetailParams(intent: Intent?) {
        if (intent == null) {
            return
        }
        mArticleId = intent.getLongExtra(EXTRA_ARTICLE_ID, 0)
        mLinkUrl = intent.getStringExtra(EXTRA_ARTICLE_URL) ?: ""
        mIsFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        mArticleDetailOnly = intent.getBooleanExtra(EXTRA_ARTICLE_DETAIL_ONLY, false)
        referrerStr = intent.getStringExtra("referrer")
        if (mIsFromNotification) {
            MParticleTracker.updateSessionAttributes("Notification")
        }
    }

    // 0 means the feed playback preference was never set; carry over the old auto-play setting
    private fun migrateAutoPlay() {
        // The raw preference is read so the unset value 0 can be detected. The old auto-play flag
        // maps to 3 when true and 2 when false.
        if (mPrefs.mSharedPrefs.getInt(
                "pref_playback_in_feed_videos",
                0
            ) == 0
        ) {
            videoListConfig.setPlaybackInFeedVideo(
                if (mPrefs.oldAutoPlayFeedsVideo) {
                    3
                } else {
                    2
                }
            )
        }
    }

    /**
     * Clears the stored gift-share articles whenever the saved month number differs from the
     * current one, then saves the current month. The list therefore starts empty in each new
     * month.
     */
    private fun checkAndResetGiftShareCount() {
        val cache = mPrefs.giftShareCalendarMonth
        // Calendar.MONTH is zero-based, so after + 1 the value runs from 1 to 12; for example,
        // March gives 3.
        val current =
            Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH) + 1 // [0,11]
        if (current != cache) {
            mPrefs.giftShareArticles = null
            mPrefs.giftShareCalendarMonth = current
        }
    }

    /**
     * Everything here, including mPipaViewModel and the sticky notice view, is set up only when
     * ENABLE_PIPA_PAYWALL is true. executePipaRule and verifyPurchases check the same flag before
     * using them.
     */
    private fun initSubscriptionModels() {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return
        mPipaViewModel = ViewModelProvider(this).get(PipaViewModel::class.java)

        // Handles each paywall action. A pending subscription-page tag is used up by the next
        // emission: the flag and link are cleared, and if that emission is null the rule runs
        // again without the tag. The action type then decides: 4 opens login for logged-out users,
        // 1 shows the sticky count-down notice, 0 hides it, 5 opens the offer screen, 3 shows the
        // full template. Other values are ignored.
        mPipaViewModel.livePaywallAction.observe(this, {
            if(mIsTagSubPage){
                mIsTagSubPage = false
                mLinkUrl = ""
                FL.e("HomeActivity", "clear mIsTagSubPage & mLinkUrl, pipaAction null: ${it == null}")
                if(it == null) {
                    executePipaRule("livePayWallAction", null)
                }
            }

            // Stored before the null check, so a null action also resets what onWallDisplayed and
            // the back-stack listener report.
            latestPipaAction = it
            if (it == null) {
                return@observe
            }

            FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: ${it.actionType}")
            when (it.actionType) {
                4 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_SHOW_LOGIN")
                    val account = accountManager.currentAccount
                    if (account.loggedIn.not()) {
                        openLoginPage()
                        onWallDisplayed()
                    }
                }
                // The sticky notice is shown only when Google Play services are available.
                1 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_STICKY_COUNT_DOWN, google: $hasGoogle")
                    if (hasGoogle) {
                        val actionParameters = it.pipaActionParameters

                        // fill the meter count ($1) and the maximum views ($2) into the HTML
                        var updatedHtml: String? = actionParameters?.html
                        // Placeholders are filled only for the default template (empty
                        // templateType); any other template keeps its HTML as it is. Example:
                        // meterCount 2 and meterMaxViews 5 turn "$1 of $2" into "2 of 5".
                        if (TextUtils.isEmpty(actionParameters?.templateType)) {
                            actionParameters?.html?.let { htmlString ->
                                val replaced1 = actionParameters.let { htmlString.replace("$1", mPipaViewModel.meterCount.toString()) }
                                updatedHtml = replaced1?.replace("$2", mPipaViewModel.meterMaxViews.toString())
                            }
                        }

                        updatedHtml?.let { html ->
                            setPipaStickyCountDownBarNotice(html, actionParameters)
                        }
                    }



                }
                0 -> {
                    // Action 0 hides the sticky notice only if it is visible.
                    if (layoutBottomSheet.visibility == View.VISIBLE) {
                        layoutBottomSheet.visibility = View.GONE
                    }
                }
                5 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_SHOW_OFFER")
                    if (hasGoogle) {
                        // The offer screen receives the action's parameters as RawOfferParameters,
                        // with tracking type 0 and no article id.
                        openOfferSubscriptionFragment(it.pipaActionParameters as RawOfferParameters, 0, "")
                        onWallDisplayed()
                    }


                }
                3 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_SHOW_TEMPLATE")
                    // Shows the template in mPayWallTemplate and its web view. The lambda hides
                    // the container when the template asks to close.
                    PipaTemplateController.show(this, pipaJSActionListener,
                        mPayWallTemplate, mWebViewTemplate,
                        it.pipaActionParameters, {
                            mPayWallTemplate.visibility = View.GONE
                        }, this)
                    // Only a closable template shows the toolbar whose close button hides the
                    // container.
                    if(it.closable){
                        mPaywallToolbar.visibility = View.VISIBLE
                    }else{
                        mPaywallToolbar.visibility = View.GONE
                    }
                    // mark the paywall as displayed
                    videoListConfig.setPaywallDisplayed(true)

                    onWallDisplayed()
                }
                else -> {
                }
            }
        })

        initSubscriptionNotice()

        val billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // Every Play purchase update is checked against the current region. onPurchaseChanged
        // returns early while regionId is still null.
        billingClientLifecycle.purchaseUpdateEvent.observe(this, { purchases ->
            onPurchaseChanged(purchases, regionId)
        })

        // Stores the list, then fetches the paywall rule. The first emission in which
        // subscriptions are missing or due for a refresh uses FetchRuleHandler and, for a
        // logged-in user, refetches active subscriptions from the server. Every other emission
        // uses FetchRule2Handler.
        billingViewModel.activeSubscriptionList.observe(this, { subscriptionList ->
            FL.e("HomeActivity", "billingViewModel fullAccess: ${subscriptionList.size}")
            // Only logs each subscription's product, order id and expiry next to the current time;
            // it changes nothing.
            if (subscriptionList.size > 0) {
                subscriptionList.forEach { item: PlaySubscription ->
                    FL.e(
                        "HomeActivity",
                        String.format(
                            "billingViewModel subscriptions item: %s, %s  %d,  now: %d",
                            item.subsProductName,
                            item.orderId,
                            item.activeUntilMillisec,
                            PipaClientV2.now()
                        )
                    )
                }
            }

            if (subscriptionList != null) {
                mPlaySubscriptionList = subscriptionList
            }
            // isFirstTimeRefresh is cleared before the fetch, so the refresh path cannot run twice
            // even if the list is still stale next time.
            if (isFirstTimeRefresh && needRefreshSubs(subscriptionList)) {
                isFirstTimeRefresh = false
                subsRepository.fetchRule("").observe(this, FetchRuleHandler(this))

                val account = accountManager.currentAccount
                if (account.isLogin) {
                    subscriptionViewModel.fetchActiveSubscriptions(
                        accountManager.currentAccountAuthToken,
                        accountManager.currentUserId
                    )
                }
            } else {
                subsRepository.fetchRule("").observe(this, FetchRule2Handler(this))
            }
        })

    }

    override fun onWallDisplayed() {
        MParticleTracker.paywallData = MParticleTracker.getWallData(latestPipaAction)
    }

    /**
     * Sends for verification the purchases that are unacknowledged or whose token is not among the
     * known subscriptions, then resets PipaClientV2's cached node result. Separately, the first
     * call while the restored-from-device flag is false verifies every purchase and sets the flag.
     * Null purchases or a null region return without doing anything.
     */
    private fun onPurchaseChanged(purchases: List<Purchase>?, regionId: String?) {
        if (purchases == null) return
        if (regionId == null) return

        val updatedList = ArrayList<Purchase>()

        for (purchase in purchases) {
            FL.e("HomeActivity", "purchaseUpdateEvent() ${accountManager.isRestoredFromDevice()} ${purchase.products[0]}")

            // skip the whole purchase list when it includes a donation
            if (purchase.products.isNotEmpty() && purchase.products[0] == "google.met.fr.donation.10") {
                // A donation as the first product of any purchase ends the whole method, so no
                // purchase in this update is verified.
                FL.e("HomeActivity", "purchaseUpdateEvent() for a donation, skip!!! google.met.fr.donation.10")
                return
            }

            // Unacknowledged purchases are always verified.
            if (purchase.isAcknowledged.not()) {
                updatedList.add(purchase)
            }
            // Purchases whose token is unknown to the server's subscription list are verified as
            // well.
            if (!isPurchaseExist(purchase, mPlaySubscriptionList)) {
                updatedList.add(purchase)
            }
        }


        // The cached rule result is reset only when something was sent, so the paywall uses fresh
        // data only after a change.
        if (updatedList.isNotEmpty()) {
            verifyGooglePurchases(updatedList, accountManager.currentAccount, regionId)
            PipaClientV2.resetCachedNodeResult()
        }

        // Runs at most once per restore flag and verifies the whole list, not just the filtered
        // one.
        if (accountManager.isRestoredFromDevice().not()) {
            verifyGooglePurchases(purchases, accountManager.currentAccount, regionId)
            accountManager.setIsRestoredFromDevice(true)
        }


    }

    /**
     * Linear scan that matches purchase tokens. Subscriptions with a null token never match.
     * Example: a purchase with token "abc" and a list holding a subscription with token "abc"
     * returns true.
     */
    private fun isPurchaseExist(item: Purchase, playSubscriptionList: List<PlaySubscription>?): Boolean {
        for (playSubscription in playSubscriptionList!!) {
            if (playSubscription.purchaseToken != null) {
                if (playSubscription.purchaseToken == item.purchaseToken) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Re-verifies whatever purchases billingClientLifecycle last published. Nothing happens when
     * the paywall feature is off or nothing has been published yet, since verifyGooglePurchases
     * ignores null.
     */
    private fun verifyPurchases(currentAccount: AccountEntity, regionId: String?) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return
        val purchases = billingClientLifecycle.purchaseUpdateEvent.value
        verifyGooglePurchases(purchases, currentAccount, regionId)
    }

    /**
     * Sends one verification per product of each purchase, so a purchase with two products makes
     * two calls. Each call carries the device id, purchase time, token, region and the current
     * page attributes.
     */
    private fun verifyGooglePurchases(purchaseList: List<Purchase>?, currentAccount: AccountEntity, regionId: String?) {
        purchaseList?.let {
            for (purchase in it) {
                for (item in purchase.products) {
                    subscriptionViewModel.verifyGoogleSubscription(
                        currentAccount,
                        accountManager.deviceId,
                        item,
                        purchase.purchaseTime,
                        purchase.purchaseToken,
                        regionId,
                        currentPageAttributes
                    )
                }
            }
        }
    }


    private fun needRefreshSubs(allSubscriptions: List<PlaySubscription>?): Boolean {

        // An empty or missing list always counts as needing a refresh.
        if (allSubscriptions == null || allSubscriptions.isEmpty()) {
            return true
        }

        for (playSubscription in allSubscriptions) {
            // The first subscription that reports needRefresh at PipaClientV2.now() is enough to
            // return true.
            if (playSubscription.needRefresh(PipaClientV2.now())) {
                FL.e("HomeActivity", String.format("needRefreshSubs() : %s, %s , %d, now %d",
                    playSubscription.sku,
                    playSubscription.orderId,
                    playSubscription.activeUntilMillisec,
                    PipaClientV2.now() - 60000))
                return true
            }
        }
        return false
    }

    /**
     * Builds the tag list for a paywall rule run and executes it with the cached geo location and
     * rules. Tags are the optional otherTag, then "subscription" or "home-page", then, for each
     * UTM parameter present in mLinkUrl, the parameter name and name_value. Example: otherTag null
     * and a link with utm_source=mail (if utm_source is in Const.UTM_PARAMS) give [home-page,
     * utm_source, utm_source_mail].
     */
    fun executePipaRule(source: String, otherTag: String?) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            return
        }
        FL.e(TAG,"executePipaRule(): source: $source, tag: $otherTag", ", url:" + mLinkUrl)
        // Hides the sticky notice and clears the paywall-displayed flag before each run. Its
        // exceptions are swallowed, for example when the notice view is not yet bound.
        try {
            resetLayoutState()
        } catch (e: Exception) {
        }
        val tagList: MutableList<String> = ArrayList()
        if (!otherTag.isNullOrEmpty()) {
            tagList.add(otherTag)
        }
        // mIsTagSubPage is still set here when called from handleSubscriptionPage, which is how
        // the subscription page gets its own tag.
        tagList.add(if (mIsTagSubPage) "subscription" else "home-page")
        if (mLinkUrl != null && !TextUtils.isEmpty(mLinkUrl)) {
            val uri = Uri.parse(mLinkUrl)
            for (utmParam in Const.UTM_PARAMS) {
                val param = uri.getQueryParameter(utmParam)
                if (!TextUtils.isEmpty(param)) {
                    tagList.add(utmParam)
                    tagList.add("${utmParam}_$param")
                }
            }
        }
        FL.e(
            TAG,
            "executePipaRule(): tagList:$tagList linkUrl: $mLinkUrl"
        )
        // Nothing runs until both the geo location and the rule response are cached.
        val geoLocation = subsRepository.cachedLocation.value
        val ruleResponse = mPipaViewModel.cachedRuleResponse
        if(geoLocation != null && ruleResponse != null) {
            mPipaViewModel.executeRule(geoLocation, ruleResponse, accountManager.currentAccount, accountManager, 0L, mLinkUrl, tagList)
        }
    }

    /**
     * The key matches the one onCreate reads, so the selected tab survives recreation.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt(BUNDLE_ARG_BOTTOM_NAV_SELECTED_ID, mBottomNavSelectedId)
        super.onSaveInstanceState(savedInstanceState)
    }

    private fun resetLayoutState() {
        videoListConfig.setPaywallDisplayed(false)
        layoutBottomSheet.visibility = View.GONE
    }

    /**
     * Switches tabs by hiding the active fragment and showing the target in one transaction, then
     * tells the target it is visible. Choosing the current tab again commits nothing, except Home,
     * which jumps back to its first pager tab. Tracking runs first, so the page view is logged for
     * the tab being left. Unknown ids invalidate the menu and return false, so the bar does not
     * select them.
     */
    fun navigationItemSelected(item: MenuItem): Boolean {
        val ft = supportFragmentManager.beginTransaction()
        // The event name comes from the item's title, so a title "Home" gives "tab_home".
        myEvent.trackEvent("tab_" + item.title.toString().lowercase(Locale.getDefault()))

        logPageView()
        logElementClickedEvent(item.itemId)
        if (item.itemId != R.id.navigation_notifications) {
            // Finish the notifications fragment's action mode when another tab is selected.
            mHomeNotificationsFragment.finishActionMode()
        }
        // Opening notifications marks every notification as seen.
        if (item.itemId == R.id.navigation_notifications) {
            clearNotificationBadge()
        }
        when (item.itemId) {
            R.id.navigation_home, R.id.navigation_video, R.id.navigation_notifications,
            R.id.navigation_bookmark, R.id.navigation_me -> {
                // Only the five tab ids change the stored selection and toolbar.
                mBottomNavSelectedId = item.itemId
                updateToolbar(item.itemId)
            }
        }
        if (item.itemId == R.id.navigation_home) {
            // Compared by identity, so only the exact instance added to the container counts as
            // active.
            if (mActiveFragment !== mHomeNewsFragment) {
                ft.hide(mActiveFragment).show(mHomeNewsFragment).commit()
                mActiveFragment = mHomeNewsFragment
                // When "Home" tab becomes visible, notify the fragment
                mHomeNewsFragment.onVideoContainerVisible()
                mHomeNewsFragment.onPageVisible()
            } else {
                // Clicking on the "Home" menu item again reopens the first tab
                mHomeNewsFragment.openTab(0, true)
            }
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_video) {
            if (mActiveFragment !== mHomeVideoFragment) {
                ft.hide(mActiveFragment).show(mHomeVideoFragment).commit()
                mActiveFragment = mHomeVideoFragment
                mHomeVideoFragment.onVideoContainerVisible()
                mHomeVideoFragment.onPageVisible()
            }
            // Opening the video tab removes its badge and records the newest post date as seen,
            // even when the tab was already active.
            setEpochTVBadgeVisibility(false)
            epochTVViewModel.updateLatestEpochTVSeenDate(latestEpochTVPostPublishDate)
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_notifications) {
            if (mActiveFragment !== mHomeNotificationsFragment) {
                ft.hide(mActiveFragment).show(mHomeNotificationsFragment).commit()
                mActiveFragment = mHomeNotificationsFragment
                mHomeNotificationsFragment.onPageVisible()
            }
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_bookmark) {
            if (mActiveFragment !== mBookmarkFragment) {
                // Hide the toolbar in BookmarkFragment, if its view is already inflated.
                mBookmarkFragment.view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
                ft.hide(mActiveFragment).show(mBookmarkFragment).commit()
                mActiveFragment = mBookmarkFragment
                mBookmarkFragment.onPageVisible()
            }
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_me) {
            if (mActiveFragment !== mHomeSettingsFragment) {
                // Hide the toolbar in HomeSettingsFragment, if its view is already inflated.
                mHomeSettingsFragment.view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
                ft.hide(mActiveFragment).show(mHomeSettingsFragment).commit()
                mActiveFragment = mHomeSettingsFragment
                mHomeSettingsFragment.onPageVisible()
            }
            toggleAppBar(true)
            return true
        } else {
            invalidateOptionsMenu()
            return false
        }
    }

    /**
     * The resubscribe offer replaces the current outside screen and can be popped back.
     */
    private fun openOfferResubscribe(bundle: Bundle?) {
        supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_outside, OfferResubscribeFragment::class.java, bundle)
                .addToBackStack("ResubscribeOfferFragment")
                .commit()
    }

    /**
     * Runs on executorYmk so the account lookups stay off the main thread; toasts are posted back
     * with runOnUiThread. Input has the form "category-setcode". Without a hyphen the whole string
     * is the category and setcode is empty. It gives up without Play services, without an eligible
     * subscription (with a toast) or without its purchase token. Otherwise it requests the offer,
     * and the result reaches the promoOfferResult observer.
     */
    private fun processPromoOffer(strPromoOfferCat: String) {
        if (!hasGoogle) {
            return
        }
        val activity = this

        serviceLocator.executorYmk.execute({
            FL.d("HomeActivity", "processPromoOffer() $strPromoOfferCat")
            run {
                // "<offer category>-<set code>"; trailing empty parts are dropped
                val segs: Array<String> = strPromoOfferCat.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // Example: "winback-A1" gives promoOfferCat "winback" and setcode "A1"; "winback"
                // alone keeps the whole string and an empty setcode.
                promoOfferCat = strPromoOfferCat
                var setcode: String = ""
                if (segs.size > 1) {
                    setcode = segs[1]
                    promoOfferCat = segs[0]
                }

                val userAccount: AccountEntity = accountManager.getCurrentAccount()
                val promoCandidatePlaySubscription: PlaySubscription =
                        accountManager.getPromoCandidatePlaySubscription(setcode)
                        ?: //no eligible subscription
                        run {
                            runOnUiThread({
                                Toast.makeText(activity, R.string.subs_promo_offer_not_eligible, Toast.LENGTH_LONG).show()
                            })
                            // Leaves the whole executor task, not just the run block.
                            return@execute
                        }
                val purchaseToken: String? = promoCandidatePlaySubscription.purchaseToken
                // The last two values are masked so the log never holds tokens.
                FL.d("HomeActivity", String.format(
                        "processPromoOffer: %s %s %s %s %s",
                        false,
                        promoOfferCat,
                        accountManager.getDeviceId(),
                        "***",
                        "***"))
                if (purchaseToken == null) {
                    return@execute
                }

                // A non-null local copy of the field, which the background task shares with the
                // main thread.
                val promoOfferCat = promoOfferCat ?: return@execute

                subscriptionViewModel.getPromoOffer(
                        userAccount.getAuthToken(),
                        accountManager.getDeviceId(),
                        purchaseToken,
                        promoOfferCat)
            }
        })

    }

    /**
     * Logs a page view for the active tab, but only while nothing is shown in
     * fragment_container_outside. Callers therefore call it just before opening an outside screen.
     * The bookmark and settings tabs match none of the casts and log nothing here.
     */
    internal fun logPageView() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_outside) != null) {
            // when other feature screens open
            return
        }

        (mActiveFragment as? HomeNewsFragment)?.logPageViewEvent()
        (mActiveFragment as? HomeVideoFragment)?.logPageViewEvent()
        (mActiveFragment as? HomeNotificationsFragment)?.logPageViewEvent()
        (mActiveFragment as? HomeHealthFragment)?.logPageViewEvent()
    }

    /**
     * Turns a tab id into the name and label of the bottom-bar click event. Ids not listed keep
     * the "Home" defaults. Notifications is the only tab whose label differs from its name.
     */
    private fun logElementClickedEvent(bottomNavSelectedId: Int) {
        var name = "Home"
        var label = "Home"
        when (bottomNavSelectedId) {
            R.id.navigation_home -> {
                name = "Home"
                label = name
            }
            R.id.navigation_video -> {
                name = "EpochTV"
                label = name
            }
            R.id.navigation_bookmark -> {
                name = "SavedStory"
                label = name
            }
            R.id.navigation_notifications -> {
                name = "Notifications"
                label = "NotificationCenter"
            }
        }
        serviceLocator
                .trackingRepository
                .logElementClickedEvent(
                        "CategoryTab",
                        "BottomBar",
                        name, null, label,
                        currentPageAttributes)
    }

    /**
     * Central router for Uris from intents, deferred links and openGenericUrl. It records UTM
     * data, notes whether this is the deferred deep link (clearing it so it is not handled again),
     * and lets UrlFilter pick the matching action. Overrides return true when they handled the
     * link and false when a required extra is missing. The triggerPipa flag ends up only in the
     * logged event.
     */
    private fun processDeepLinks(data: Uri) {
        val urlString = data.toString()
        FL.d("HomeActivity", "processDeepLinks: $data")

        if (TextUtils.isEmpty(urlString)) {
            return
        }



        homeViewModel.updateAppSessionUTMs(data)

        val triggerPipa = MainApplication.deferredDeepLink == urlString
        if (triggerPipa) {
            MainApplication.deferredDeepLink = ""
        }


        UrlFilter.handleUrl(
                urlString,
                object: UrlFilter.Actions {
                    override fun defaultAction(result: UrlFilter.Result) {
                    }
                    override fun openSettingPage(result: UrlFilter.Result): Boolean {
                        openSettingPageFragment(result.articleId, result.extras["EXTRA_TITLE"])
                        return true
                    }

                    // isNormalDetail is false, so the post type is fetched first and audio cast
                    // posts open their own detail screen.
                    override fun openArticle(result: UrlFilter.Result): Boolean {
                        val extras = result.extras
                        openArticleDetail(result.articleId,
                                false,
                                false,
                                extras.get("EXTRA_REFERRER"),
                                urlString,
                                true,
                                isNormalDetail = false
                        )
                        return true
                    }

                    // Goes through the view model instead of opening at once, so the request can
                    // wait for the menu and match a drawer entry.
                    override fun openCategory(result: UrlFilter.Result): Boolean {
                        val extras = result.extras
                        homeViewModel.setCategoryNavigationInfo(
                                CategoryNavigationInfo(
                                        catId = result.catId,
                                        categoryPath = extras["EXTRA_PATH"] ?: "",
                                        title = "",
                                        fallbackUrl = extras["EXTRA_PARAM_1"]))
                        return true
                    }

                    override fun openEpochFun(result: UrlFilter.Result): Boolean {
                        WebViewActivity.startActivity(this@HomeActivity, result.extras["EXTRA_PARAM_1"], "", "EpochFun")
                        return true
                    }
                    override fun openMagazine(result: UrlFilter.Result): Boolean {
                        // A positive article id means one edition; otherwise the category's
                        // magazine list opens.
                        if (result.articleId > 0) {
                            openMagazineDetailScreen(result.articleId)
                        } else {
                            openMagazineScreen(result.catId)
                        }
                        return true
                    }

                    override fun openEpochTV(result: UrlFilter.Result): Boolean {
                        navigateToBottomTab(R.id.navigation_video)
                        return true
                    }

                    override fun openAuthorPage(result: UrlFilter.Result): Boolean {
                        val extras = result.extras
                        openAuthorPage(0, extras["EXTRA_PATH"], extras["EXTRA_PARAM_1"])
                        return true
                    }

                    override fun openResetPassword(result: UrlFilter.Result): Boolean {
                        // A reset link without its token parameter is reported as not handled.
                        return result.extras["EXTRA_PARAM_1"]?.let {
                            openChangePasswordScreen(it)
                            return true
                        } ?: run {
                            false
                        }
                    }

                    override fun handleSubscriptionPage(result: UrlFilter.Result): Boolean {
                        handleSubscriptionPage(urlString)
                        return true
                    }

                    override fun handlePromoOffer(result: UrlFilter.Result): Boolean {
                        return result.extras["EXTRA_PARAM_1"]?.let {
                            processPromoOffer(it)
                            return true
                        } ?: run {
                            false
                        }
                    }

                    override fun openAppsFlyerPage(result: UrlFilter.Result): Boolean {
                        openWebViewFragment("https://www.news.example/" + result.extras["EXTRA_PARAM_1"], "")
                        return true
                    }

                    // Only stores the tab id. The switch happens the next time onCreate or
                    // onNewIntent checks mPendingBottomNavigationId.
                    override fun openHomePage(result: UrlFilter.Result): Boolean {
                        mPendingBottomNavigationId = R.id.navigation_home
                        return true
                    }

                    override fun openProfileBookMark(result: UrlFilter.Result): Boolean {
                        openBookmarkScreen()
                        return true
                    }
                    override fun openProfileHistory(result: UrlFilter.Result): Boolean {
                        openHistoryScreen()
                        return true
                    }

                    override fun openProfileNewsLetter(result: UrlFilter.Result): Boolean {
                        openAccountManageNewsLetterFragment()
                        return true
                    }
                    // Sends a custom event, named by the link's first parameter, through the
                    // instance from MParticleTracker.getBrazeInstance. An empty name counts as not
                    // handled.
                    override fun sendBrazeEvent(result: UrlFilter.Result): Boolean {
                        val eventName = result.extras["EXTRA_PARAM_1"]
                        if (eventName.isNullOrEmpty()) {
                            return false
                        }
                        val inst = MParticleTracker.getBrazeInstance(this@HomeActivity)
                        inst?.logCustomEvent(eventName)
                        FL.d("HomeActivity", "log custom event: $eventName")
                        return true
                    }
                    override fun openEpochCastsDetail(result: UrlFilter.Result): Boolean {
                        openPostCastDetailScreen(false, result.articleId)
                        return true
                    }

                    override fun openEpochCasts(result: UrlFilter.Result): Boolean {
                        openEpochCastsScreen(result.catId.toLong())
                        return true
                    }
                })
        homeViewModel.logHandleDeepLinkEvent(data, triggerPipa)
    }

    /**
     * Asks the view model for the user's subscription status. Non-subscribers get the
     * subscription-page tag and this link, and the rule runs at once if rules are already cached.
     * Subscribers see subscription management. App-free-access users run the rule with the
     * "page-braze-app-free-access-offer" tag.
     */
    fun handleSubscriptionPage(strUrl: String) {
        homeViewModel.checkSubscriptionStatus(object : CheckSubscriptionCallback {

            override fun isNotSubscriber() {
                mIsTagSubPage = true
                mLinkUrl = strUrl
                if (mPipaViewModel.cachedRuleResponse != null) {
                    executePipaRule("processDeepLinks", null)
                }
            }

            override fun isSubscriber() {
                openSubscriptionManager()
            }

            override fun isAppFreeAccess() {
                if (mPipaViewModel.cachedRuleResponse != null) {
                    executePipaRule("", "page-braze-app-free-access-offer")
                }
            }

        })
    }

    /**
     * The token from the reset link is handed to ChangePasswordFragment under
     * "resetPasswordToken".
     */
    fun openChangePasswordScreen(resetPasswordToken: String) {
        val bundle = Bundle().apply {
            putString("resetPasswordToken", resetPasswordToken)
        }
        supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_outside, ChangePasswordFragment::class.java, bundle)
                .addToBackStack("ChangePasswordFragment")
                .commit()
    }

    /**
     * Resolves a pending category request once both the menu and the request exist. Both the menu
     * observer and the navigation-info observer call it, so whichever arrives second does the
     * work. A request that matches a menu entry by catId, or by a non-empty path, switches to the
     * Home tab and closes the drawer. A request with no match opens CategoryFragment with the
     * request's data and is then cleared.
     */
    private fun handlePendingCategoryNavigation() {

        if (newsMenuList.isNotEmpty() && pendingCategoryNavigationInfo != null) {

            var targetMenu: MenuItemEntity? = null
            // The labelled run block lets return@breakLabel end forEach at the first match, which
            // break cannot do inside a forEach lambda.
            run breakLabel@{
                newsMenuList.forEach {
                    if (it.catId == pendingCategoryNavigationInfo?.catId ||
                        (!TextUtils.isEmpty(it.path) &&
                                pendingCategoryNavigationInfo?.categoryPath == it.path)
                    ) {
                        targetMenu = it

                        if (mActiveFragment != mHomeNewsFragment) {
                            // Setting selectedItemId goes through the bottom bar listener, so the
                            // usual tab-switch logic runs.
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

            // Only an unmatched request opens its own screen and is cleared here.
            if (targetMenu == null) {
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

    /**
     * Setting selectedItemId fires mOnNavigationItemSelectedListener just as a user tap would,
     * consent check included. Only then is the pending id cleared.
     */
    fun navigateToBottomTab(itemId: Int) {
        mBottomNavigationView.selectedItemId = itemId
        mPendingBottomNavigationId = 0
    }

    /**
     * Shows the cast action only on Home and dismisses its tooltip elsewhere. It then invalidates
     * the menu so onPrepareOptionsMenu runs again, and chooses the toolbar title view: the video
     * logo on the video tab, the text title on notifications, the main logo otherwise. All four
     * branches hide the health logo.
     */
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

        // Makes onPrepareOptionsMenu run again, so the menu is rebuilt for the new tab.
        invalidateMenu()

        when (bottomNavSelectedId) {
            R.id.navigation_video -> {
                epochTvLogo.visibility = View.VISIBLE
                epochHealthLogo.visibility = View.GONE
                titleLogo.visibility = View.GONE
                notificationTitle.visibility = View.GONE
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

    /**
     * Handles a new launch while the activity already exists; setIntent makes getIntent return
     * this intent. A data Uri takes priority over everything else. Without data,
     * "extra_open_action" may open login (12), signup (15) or the profile (16, unless it is
     * already showing). After that come the pending tab switch and the article or live extras, as
     * at launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)

        intent.data?.let { uri ->
            if (mPrefs.isShownOnBoarding) {

                // Equal to intentData means the same Uri already handled at launch. It is skipped
                // once and intentData cleared, so a later identical link is handled.
                if (intentData != uri) {
                    processDeepLinks(uri)
                } else {
                    intentData = null
                }

            } else {
                // Before onboarding, links are parked exactly as in onCreate.
                homeViewModel.updateAppSessionUTMs(uri)
                MainApplication.pendingDeepLink = uri
            }
            return
        }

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
                // The profile opens only if it is not already the visible outside screen.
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

        // Unlike onCreate, only one of the two opens: article extras take priority over live
        // video.
        if (mArticleId > 0) {
            openArticleDetail(
                articleId = mArticleId,
                articleDetailOnly = mArticleDetailOnly,
                isFromNotification = mIsFromNotification,
                referrerString = referrerStr,
                linkUrl = mLinkUrl,
                replaceOldFragment = true
            )
        } else if (isOpenLiveVideoScreen) {
            openLiveVideoFragment(mLivePageTitle)
        }
    }

    private fun initTheme() {
        setNightMode(mPrefs.theme)
    }

    /**
     * The annotation limits callers to AppCompat's night-mode constants.
     */
    private fun setNightMode(@AppCompatDelegate.NightMode nightMode: Int) {
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }




    /**
     * Binds the sticky notice. Its close button only hides it; the paywall action state is left as
     * it is.
     */
    private fun initSubscriptionNotice() {
        layoutBottomSheet = findViewById(R.id.subscription_notice)
        layoutBottomSheet.findViewById<View>(R.id.btnClose).setOnClickListener(object:
            OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    layoutBottomSheet.visibility = View.GONE
                }
            })

        bottomSheetTitle = layoutBottomSheet.findViewById<TextView>(R.id.tv_bottom_sheet_title)
        bottomSheetAction = layoutBottomSheet.findViewById<Button>(R.id.bt_action)
    }

    private fun setPipaStickyCountDownBarNotice(displayHtml: String?, pipaActionParameters: PipaActionParameters?) {
        // The when compares the constant "subscribe-banner" with templateType. Only that template
        // hides the close button, so it cannot be closed from the notice.
        layoutBottomSheet.findViewById<View>(R.id.btnClose).visibility =
            when ("subscribe-banner") {
                pipaActionParameters?.templateType -> View.GONE
                else -> View.VISIBLE
            }
        // PipaUtils fills the title, action button and web view. The notice becomes visible only
        // if that succeeds; any exception is printed and the notice keeps its previous visibility.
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
            layoutBottomSheet.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs the tab's page view first, because logPageView skips logging once the settings screen
     * covers the tabs.
     */
    fun openSetting() {
        logPageView()
        mDrawerLayout.closeDrawers()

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

    /**
     * A null articleId leaves "extra_article_id" out of the bundle. The title is always stored,
     * even when null.
     */
    fun openSettingPageFragment(articleId: Long?, title: String?) {
        val bundle = Bundle()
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

    /**
     * Creates two self-rescheduling runnables and the observer that connects them. The poll
     * runnable asks for live pages and posts itself again every 60000 ms; onStart starts it and
     * onStop removes it. The rotation runnable moves to the next stream every
     * ROTATE_LIVE_ALERT_INTERVAL ms, wrapping to 0, and stops when there are no streams or the
     * alert was hidden.
     */
    private fun setupLiveStreamData() {
        val viewModel = ViewModelProvider(this).get(LiveVideoViewModel::class.java)
        // polls the live streams every minute
        mCheckLiveStreamRunnable = Runnable {
            viewModel.getLiveVideoPage()
            mHandler.postDelayed(mCheckLiveStreamRunnable, 60000L)
        }
        // cycles the live alert through the available streams
        mRotateLiveAlertTask = Runnable {
            val streams = mLiveStreams
            if (!streams.isNullOrEmpty() && mCurrentLiveStreamIndex != -1) {
                // Example: with 3 streams the index runs 0, 1, 2, 0, and so on.
                mCurrentLiveStreamIndex =
                    if (mCurrentLiveStreamIndex < streams.size - 1) mCurrentLiveStreamIndex + 1 else 0
                showLiveAlert(
                    streams[mCurrentLiveStreamIndex].label,
                    streams[mCurrentLiveStreamIndex].title
                )
                mHandler.postDelayed(mRotateLiveAlertTask, ROTATE_LIVE_ALERT_INTERVAL.toLong())
            }
        }
        viewModel.liveVideoPages.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                // Only a non-empty list replaces the stored streams.
                mLiveStreams = list
                // Each new list restarts at the first stream unless the user hid the alert. With
                // more than one stream, any pending rotation is removed before posting, so only
                // one rotation chain runs.
                if (list.isNotEmpty() && mCurrentLiveStreamIndex > -1) {
                    mCurrentLiveStreamIndex = 0
                    val stream = list[mCurrentLiveStreamIndex]
                    showLiveAlert(stream.label, stream.title)
                    if (list.size > 1) {
                        mHandler.removeCallbacks(mRotateLiveAlertTask)
                        mHandler.postDelayed(mRotateLiveAlertTask, ROTATE_LIVE_ALERT_INTERVAL.toLong())
                    }
                } else {
                    hideLiveAlert()
                }
            } else {
                hideLiveAlert()
            }
        }
    }

    /**
     * The health tab is created here, but the onCreate transactions add only the other five
     * instances.
     */
    private fun createFragments() {

        mHomeNewsFragment = HomeNewsFragment.newInstance()
        mHomeVideoFragment = HomeVideoFragment.newInstance(false)
        mHomeNotificationsFragment = HomeNotificationsFragment.newInstance()
        mHomeHealthFragment = HomeHealthFragment.newInstance()
        mBookmarkFragment = BookmarkFragment.newInstance()
        mHomeSettingsFragment = HomeSettingsFragment.newInstance()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        return true
    }

    /**
     * Runs after each menu invalidation. It caches the cast item and gives it a custom action
     * view. Clicks on an action view do not reach onOptionsItemSelected, so its own listener logs
     * the click and opens the audio casts screen. The rest manages the first-run tooltip.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) return true
        epochCastButton = menu.findItem(R.id.action_epoch_cast)
        if (epochCastButton != null) {
            epochCastButton!!.setActionView(R.layout.epoch_cast_action_view)
        }
        // check if epochcast button needs enabling
        epochCastButton?.isVisible = (mBottomNavSelectedId == R.id.navigation_home)
        // Add a listener for click events
        epochCastButton?.actionView?.setOnClickListener { v ->
            if (epochCastTooltip != null)
                // A tooltip still showing would otherwise stay above the screen being opened.
                epochCastTooltip!!.dismiss()
            logPageView()
            serviceLocator.trackingRepository.logElementClickedEvent(
                "AudioButton",
                "TopButton",
                "EpochCasts",
                null,
                null,
                getCurrentPageAttributes()
            )
            openEpochCastsScreen(219302);
        }
        epochCastButton?.isVisible = false
        // show tooltip for first time
        if (mPrefs.shouldShowEpochCastTooltip()) {
            // The tooltip is anchored to this action view.
            val actionView = epochCastButton?.actionView

            // Removes the listener added the last time the menu was prepared, so only one can
            // build tooltips.
            epochCastOffsetListener?.let { mAppBar.removeOnOffsetChangedListener(it) }
            // Runs on every app-bar offset change. When the bar collapses (negative offset), a
            // showing tooltip is dismissed. When it is fully expanded and no tooltip is showing, a
            // new one is built and shown, unless the preference was turned off or an outside
            // screen is open.
            val offsetListener = AppBarLayout.OnOffsetChangedListener addOnOffsetChangedListener@{ appBarLayout, verticalOffset ->
                val isAppBarExpanded = verticalOffset >= 0
                if (!isAppBarExpanded || epochCastTooltip != null && epochCastTooltip!!.isShowing) {

                    if (verticalOffset < 0) {
                        if (epochCastTooltip != null && epochCastTooltip!!.isShowing) {
                            epochCastTooltip!!.dismiss()
                        }
                    }
                    return@addOnOffsetChangedListener
                }
                // The preference is checked again on each call, because tapping the tip turns it
                // off after the listener was added.
                if (!mPrefs.shouldShowEpochCastTooltip()) return@addOnOffsetChangedListener
                val selectedFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_outside)
                if (selectedFragment != null) return@addOnOffsetChangedListener   // no tooltip while an outside fragment is shown
                if (epochCastTooltip != null) epochCastTooltip!!.dismiss()
                // Any earlier tooltip is dismissed just above. Touches inside or outside do not
                // close this one; only the tip text's listener, a collapse, a tab change or an
                // outside screen does.
                epochCastTooltip = SimpleTooltip.Builder(this)
                    .anchorView(epochCastButton?.actionView)
                    .gravity(Gravity.BOTTOM)
                    .maxWidth(DisplayUtil.convertDpToPixel(240f).toFloat())
                    .contentView(R.layout.epoch_cast_tip)
                    .arrowColor(resources.getColor(R.color.notification_tooltip))
                    .transparentOverlay(true)
                    .padding(R.dimen.simpletooltip_margin)
                    .dismissOnInsideTouch(false)
                    .dismissOnOutsideTouch(false)
                    .build()

                // Tapping the tip text dismisses it for good
                if (epochCastTooltip != null) {
                    val tipContentView = epochCastTooltip!!.findViewById<TextView>(R.id.epoch_cast_text)
                    // Tapping the text turns the preference off for good, so no later listener
                    // shows the tip again.
                    tipContentView?.setOnClickListener {
                        mPrefs.setShouldShowEpochCastTooltip(false)
                        if (epochCastTooltip != null) epochCastTooltip!!.dismiss()
                    }
                }
                epochCastTooltip?.show()
            }
            mAppBar.addOnOffsetChangedListener(offsetListener)
            epochCastOffsetListener = offsetListener
        } else {
            // With the tip turned off, any tooltip left over is dismissed.
            if (epochCastTooltip != null) epochCastTooltip!!.dismiss()
        }

        return true
    }

    /**
     * While consent is pending, the dialog decides: the positive button runs the item's action,
     * the negative button opens cookie management. In both cases the super call's result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (mIsShowGDPRDialog) {
            val consentDialog = GDPRDialog(this, object : ConfirmCallback {
                override fun onPositiveButtonClick() {
                    optionsItemSelected(item)
                }

                override fun onNegativeButtonClick() {
                    showManageCookieFragment()
                }
            }, mPrefs)

            consentDialog.show()
        } else {
            optionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The home button toggles the drawer and logs the profile click only when opening it. Search
     * and audio casts log the tab's page view before their screen covers it.
     */
    private fun optionsItemSelected(item: MenuItem) {
        when (item.itemId) {
            android.R.id.home -> {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers()
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START)
                    serviceLocator.trackingRepository.logElementClickedEvent(
                        "ProfileTab",
                        "TopButton",
                        "Profile",
                        null,
                        null,
                        getCurrentPageAttributes()
                    )
                }
            }
            R.id.action_search -> {
                logPageView()
                openSearch()
            }
            R.id.action_epoch_cast -> {
                logPageView()
                serviceLocator.trackingRepository.logElementClickedEvent(
                    "AudioButton",
                    "TopButton",
                    "EpochCasts",
                    null,
                    null,
                    getCurrentPageAttributes()
                )
                // The same fixed id as the action view listener, so both paths open the same casts
                // screen.
                openEpochCastsScreen(219302)
                // lead to Epoch Casts
            }
        }
    }

    /**
     * Opens search with slide animations. "search_epoch_tv" is true only while the video tab is
     * selected.
     */
    private fun openSearch() {
        val bundle = Bundle()
        bundle.putBoolean("search_epoch_tv", searchEpochTv)
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(R.id.fragment_container_outside, SearchFragment::class.java, bundle)
            .addToBackStack("SearchFragment")
            .commit()
        myEvent.trackEvent("OPEN_SEARCH_PAGE")
    }

    private fun clearNotificationBadge() {
        // Delegates to the notifications tab, which marks every item as seen.
        mHomeNotificationsFragment.markAllAsSeen()
    }

    /**
     * Called by the notifications tab through its listener interface. A positive count shows the
     * number in white; zero or a negative count removes the badge.
     */
    override fun showBadge(count: Int) {
        val badge = mBottomNavigationView.getOrCreateBadge(R.id.navigation_notifications)
        if (count > 0) {
            badge.number = count
            badge.setBadgeTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        } else {
            mBottomNavigationView.removeBadge(R.id.navigation_notifications)
        }
    }

    /**
     * true shows the video tab's badge with no number, as a dot; false removes it.
     */
    fun setEpochTVBadgeVisibility(visibilitySetting: Boolean) {
        val badge = mBottomNavigationView.getOrCreateBadge(R.id.navigation_video)
        if (visibilitySetting) {
            badge.isVisible = true
        } else {
            mBottomNavigationView.removeBadge(R.id.navigation_video)
        }
    }

    private fun showLiveAlert(label: String?, title: String?) {
        // An empty or null label falls back to the "live" string, which is also stored as
        // mLivePageTitle for openLiveVideoFragment.
        mLivePageTitle = if (TextUtils.isEmpty(label)) getString(R.string.live) else label
        mLiveAlertContainer.visibility = View.VISIBLE
        mLiveAlertLabel.text = mLivePageTitle
        // The title is rendered as HTML, and setText on the switcher plays its slide animation.
        mLiveAlertTitle.setText(HtmlUtil.fromHtml(title))
    }

    private fun hideLiveAlert() {
        mLiveAlertContainer.visibility = View.GONE
    }



    /**
     * Turns a drawer tap into a category request with the item's id and name, an empty path and a
     * fixed fallback URL. Taps are ignored while another request is pending. The request comes
     * back through liveCategoryNavigationInfo to handlePendingCategoryNavigation.
     */
    fun clickMenuItem(sideMenuItem: SideMenuItem) {
        if (pendingCategoryNavigationInfo == null) {
            val id = sideMenuItem.id
            val name: String = sideMenuItem.name
            val info = CategoryNavigationInfo(id, "", name, "https://www.epochtimes.jp")
            homeViewModel.setCategoryNavigationInfo(info)
        }
    }

    /**
     * Unregisters the network receiver and stops the live-alert rotation so neither outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        logPageView()
        mNetworkReceiver?.let { unregisterReceiver(it) }
        mHandler.removeCallbacks(mRotateLiveAlertTask)
    }

    /**
     * Refetches menus for the current region. Without a region, or with an empty one, it does
     * nothing.
     */
    private fun refreshData() {
        regionId?.let {
            if (it.isNotEmpty()) menuViewModel.fetchMenuList(it)
        }
    }

    /**
     * Builds a one-off Retrofit client on the shared OkHttp client and asks whether the device is
     * in Europe. A body of exactly "yes" with no recorded consent turns the consent flag on and
     * stores it; any other body turns it off. Failures and empty bodies leave the flag as it was.
     * On Android, Retrofit delivers this callback on the main thread.
     */
    private fun checkEULocation() {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.newsapp.example/")
                .client(OkHttpUtil.getInstance().client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        val requestLocationAPI = retrofit.create(LocationAPI::class.java)
        val call = requestLocationAPI.checkEuropeLocation()
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                response.body()?.let {
                    // string() reads and closes the body, so it can be read only once.
                    val text = it.string()
                    FL.d("HomeActivity", "checkEULocation() $text")
                    // Example: "yes" and consent not yet given gives true; "no", or consent
                    // already recorded, gives false.
                    mIsShowGDPRDialog = "yes" == text && !mPrefs.getGDPRAgree()
                    mPrefs.setShowGdprDialog(mIsShowGDPRDialog)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                FL.e("HomeActivity", "checkEULocation() failed: ")
            }
        })
    }

    /**
     * Stops listening for cast state and stops live-stream polling until the next onStart.
     */
    override fun onStop() {
        super.onStop()
        CastContext.getSharedInstance()?.removeCastStateListener(this)
        mHandler.removeCallbacks(mCheckLiveStreamRunnable)
    }

    /**
     * Called when the activity has become visible.
     */
    override fun onStart() {
        // Each start throttles periodic work with timestamps kept in preferences. The update check
        // runs at most every 86400000 ms (24 h). The menu refetch runs every 7200000 ms (2 h) when
        // a region is known. The review prompt follows the interval noted below. The live-stream
        // poll then starts at once and cast state listening resumes.
        super.onStart()
        val date = Calendar.getInstance().timeInMillis
        //For Core flexible update
        if (date - mPrefs.lastCheckForUpdate > 86400000) {
            // The timestamp is saved before the asynchronous check finishes, so a failed check is
            // not retried until the next day.
            mPrefs.setLastCheckForUpdate(date)
            appUpdateManager.appUpdateInfo.addOnSuccessListener(AppUpdateInfoHandler(date, this))
        }
        // The region is required; without it, the timestamp is not updated, so the refetch is
        // tried again on the next start.
        if (date - mPrefs.lastMenuFetchDate > 7200000 && !TextUtils.isEmpty(regionId)) {
            mPrefs.setLastMenuFetchDate(date)
            regionId?.let { menuViewModel.fetchMenuList(regionId = it) }
        }
        if (Const.FeatureConfig.ENABLE_GOOGLE_REVIEW) {
            //show the review prompt at most about every three months
            if (date - mPrefs.reviewLastShowTime > 7889238000L) {
                //For Core Google Review
                //check the rating dialog show up condition
                mActionLogViewModel.checkShowRatingDialogCondition(date, {
                    if (it) {
                        //if rating dialog passes the eligibility check
                        val activity: HomeActivity = this
                        val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)
                        val requestReviewFlow: Task<ReviewInfo> = reviewManager.requestReviewFlow()
                        requestReviewFlow.addOnCompleteListener { request ->
                            onReviewTaskComplete(activity, date, reviewManager, request)
                        }
                    }
                })
            }
        }
        // run() polls at once and schedules the next poll; onStop removes it, so polling happens
        // only while the activity is started.
        mCheckLiveStreamRunnable.run()
        CastContext.getSharedInstance()?.addCastStateListener(this)
    }

    /**
     * The last-shown time is saved whenever the request succeeds, whether or not the launched flow
     * then shows a prompt. A failed request saves nothing, so the next start may try again.
     */
    private fun onReviewTaskComplete(activity: HomeActivity, date: Long, reviewManager: ReviewManager, request: Task<*>) {
        if (request.isSuccessful) {
            // We can get the ReviewInfo object
            mPrefs.reviewLastShowTime = date
            val reviewInfo = request.result as ReviewInfo?
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    //For Core In-App Update
    fun startUpdate(appUpdateInfo: AppUpdateInfo, forceUpdate: Boolean = false) {
        // Forced updates use the IMMEDIATE flow and others the FLEXIBLE flow, both with request
        // code 1, the value of APP_UPDATE_REQUEST_CODE. A failure to send the intent is only
        // printed.
        try {
            if (forceUpdate) {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 1)
            } else {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        1)
            }
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    //Core In-App Update
    override fun onResume() {
        // Each resume attaches the consent preference observer once. It also checks whether a
        // flexible update has finished downloading and, if so, offers a restart. Finally it tracks
        // "open_app".
        super.onResume()
        // Afterwards the flag follows the stored preference, which checkEULocation also writes, so
        // both paths stay in sync.
        if (!gdprObserved) SharedPreferenceBooleanLiveData(mPrefs.mSharedPrefs, "pref_show_gdpr_dialog", false).observe(this) {
            mIsShowGDPRDialog = it
        }
        gdprObserved = true
        //For Core In-App Update
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
        }
        myEvent.trackEvent("open_app")
    }

    /**
     * An indefinite snackbar anchored above the bottom navigation. Its action calls
     * completeUpdate, which installs the downloaded update and restarts the app.
     */
    private fun popupSnackbarForCompleteUpdate() {
        val snackbar = Snackbar.make(
            findViewById(R.id.overview_coordinator_layout),
            R.string.update_has_just_been_downloaded,
            Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.restart) { appUpdateManager.completeUpdate() }
        snackbar.anchorView = findViewById(R.id.navigation)
        snackbar.show()
    }

    /** init paywall template webview */
    private fun initPayWallTemplate() {
        // The paywall template starts with a close icon that hides only the container. The web
        // view starts hidden and runs JavaScript with text autosizing.
        mPayWallTemplate = findViewById(R.id.template_coordinator_layout)
        mPaywallToolbar = findViewById(R.id.toolbar_paywall_template)
        mPaywallToolbar.setNavigationIcon(R.drawable.ic_close_24dp)
        mPaywallToolbar.setNavigationOnClickListener { mPayWallTemplate.visibility = View.GONE }

        mWebViewTemplate = findViewById(R.id.web_view_pipa_template)
        mWebViewTemplate.visibility = View.GONE
        mWebViewTemplate.webChromeClient = WebChromeClient()
        mWebViewTemplate.settings.javaScriptEnabled = true
        mWebViewTemplate.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
    }

    /**
     * Either opens the regular detail directly (isNormalDetail) or first asks the view model for
     * the post type and sends TYPE_EPOCH_CAST posts to the cast detail screen. The type lookup
     * answers asynchronously, so its callback is dropped if state has been saved; committing a
     * transaction then would throw.
     */
    fun openArticleDetail(
        articleId: Long, articleDetailOnly: Boolean,
        isFromNotification: Boolean, referrerString: String?,
        linkUrl: String?,
        replaceOldFragment: Boolean,
        brazeIAMPageName: String? = null,
        enablePaywall: Boolean = true,
        mParticleReferrer: String? = null,
        isNormalDetail: Boolean = false
    ) {
        if (isNormalDetail) {
            openNormalArticleDetail(
                articleId, isFromNotification,
                articleDetailOnly, referrerString, linkUrl, brazeIAMPageName, enablePaywall,
                mParticleReferrer, replaceOldFragment
            )
        } else {
            homeViewModel.fetchPostType(articleId) {
                // After onSaveInstanceState a commit throws IllegalStateException, so the
                // navigation is skipped instead.
                if (supportFragmentManager.isStateSaved)
                    return@fetchPostType

                // Post type 1 opens in the cast detail screen
                if (it == HomeViewModel.TYPE_EPOCH_CAST) {
                    // Cast posts open as a bottom sheet-style screen, not from a list.
                    openPostCastDetailScreen(false, articleId)
                } else {
                    openNormalArticleDetail(
                        articleId, isFromNotification,
                        articleDetailOnly, referrerString, linkUrl, brazeIAMPageName, enablePaywall,
                        mParticleReferrer, replaceOldFragment
                    )
                }
            }
        }
    }

    /**
     * With replaceOldFragment, the detail replaces whatever is in fragment_container_outside.
     * Otherwise it is added on top and the screen below keeps its view. Both variants use the same
     * slide animations and the back-stack name "ArticleDetailFragment".
     */
    private fun openNormalArticleDetail(
        articleId: Long,
        isFromNotification: Boolean,
        articleDetailOnly: Boolean,
        referrerString: String?,
        linkUrl: String?,
        brazeIAMPageName: String?,
        enablePaywall: Boolean,
        mParticleReferrer: String?,
        replaceOldFragment: Boolean
    ) {
        // A null mParticleReferrer is passed as an empty string.
        val fragment = ArticleDetailFragment.newInstance(
            articleId,
            isFromNotification, articleDetailOnly, referrerString, linkUrl,
            brazeIAMPageName, enablePaywall, mParticleReferrer ?: ""
        )

        if (replaceOldFragment) {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                .replace(R.id.fragment_container_outside, fragment, "ArticleDetailFragment")
                .addToBackStack("ArticleDetailFragment")
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                .add(R.id.fragment_container_outside, fragment, "ArticleDetailFragment")
                .addToBackStack("ArticleDetailFragment")
                .commit()
        }
    }


    /**
     * Builds the comment iframe URL: the article's comment URL, the post id and the URI-encoded
     * title fill its three placeholders, and the token parameter is left empty. The comment screen
     * is added above the article.
     */
    fun openCommentPage(postLink: String, postId: Long, postTitle: String?, commentCount: Int) {
        val urlComment = String.format(
            "https://comment.youmaker.com/web/iframe.html?site_id=fr.news-site.example&url=%s&url_id=%s&page_title=%s&components=embed,counter&provider=youmaker&locale=fr&token=",
            Utils.getArticleUrlForComment(postLink), postId, Uri.encode(postTitle)
        )

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .add(
                        R.id.fragment_container_outside,
                        CommentPageFragment.newInstance(
                            postId, urlComment, postTitle, commentCount
                        ),
                        "CommentPageFragment"
                    )
                    .addToBackStack("CommentPageFragment")
                    .commit()
            }
    }

    /**
     * The profile screen replaces the current outside screen and opens in management mode.
     */
    fun openUserProfilePage() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        AccountManagementFragment.newInstance(AccountManagementFragment.TYPE_MANAGEMENT),
                    )
                    .addToBackStack("AccountManagementFrag")
                    .commit()
            }
    }

    /**
     * First pops a SignUpFragment entry and everything above it, so login and signup never stack
     * on top of each other; openSignupFragment does the reverse. "EXTRA_FROM" tells the login
     * screen where it was opened from.
     */
    fun openLoginPage(from: String? = null) {
        supportFragmentManager.popBackStack("SignUpFragment", POP_BACK_STACK_INCLUSIVE)
        val bundle = Bundle();
        bundle.putString("EXTRA_FROM", from)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        LoginFragment::class.java, bundle,
                        "LoginFragment"
                    )
                    .addToBackStack("LoginFragment")
                    .commit()
            }
    }


    /**
     * Mirror of openLoginPage: any login entry is popped first. args may carry the template's
     * "event_data".
     */
    fun openSignupFragment(args: Bundle? = null) {
        supportFragmentManager.popBackStack("LoginFragment", POP_BACK_STACK_INCLUSIVE)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        SignUpFragment::class.java,
                        args,
                        "SignUpFragment"
                    )
                    .addToBackStack("SignUpFragment")
                    .commit()
            }

    }

    /**
     * The offer is passed as JSON; Gson turns a null offer into the string "null". The post type
     * and article id identify the article that triggered the offer for tracking.
     */
    fun openOfferSubscriptionFragment(
        offerParameter: RawOfferParameters?,
        trackingArticleType: Int,
        articleId: String?
    ) {
        val bundle = Bundle()
        bundle.putString("offer_parameter", Gson().toJson(offerParameter))
        bundle.putInt("extra_post_type", trackingArticleType)
        bundle.putString("extra_article_id", articleId)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        OfferSubscriptionFragment::class.java,
                        bundle,
                        "OfferSubscriptionFragment"
                    )
                    .addToBackStack("OfferSubscriptionFragment")
                    .commit()
            }
    }

    fun openResetPasswordFragment() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside, ResetPasswordFragment::class.java,
                        null, "ResetPasswordFragment"
                    )
                    .addToBackStack("ResetPasswordFragment")
                    .commit()
            }
    }

    /**
     * Pops the named entry and everything above it. A null tag pops only the top entry.
     */
    fun back(tag: String?) {
        supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Adds a separate video fragment instance (argument true) over the tabs. The tab's own
     * instance is not used here.
     */
    fun openEpochTV() {
        val fragment = HomeVideoFragment.newInstance(true)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .add(R.id.fragment_container_outside, fragment, "HomeVideoFragment")
                    .addToBackStack("HomeVideoFragment")
                    .commit()
            }
    }

    /**
     * The title becomes the live screen's toolbar title, for example the alert label kept in
     * mLivePageTitle.
     */
    fun openLiveVideoFragment(title: String?) {
        val bundle = Bundle().apply { putString("extra_toolbar_title", title) }

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        LiveVideoFragment::class.java,
                        bundle,
                    )
                    .addToBackStack("LiveVideoFragment")
                    .commit()
            }

    }

    /**
     * Either a non-zero id or a path is enough; slug and page name are passed along as they are.
     */
    fun openAuthorPage(authorId: Long, urlPath: String?, authorSlug: String?, brazeIAMPageName: String? = null) {
        // An author id of 0 with no path means there is no author page, so nothing is opened.
        if (authorId == 0L && urlPath.isNullOrEmpty()) return

        val bundle = Bundle()
        bundle.putLong("extra_author_id", authorId)
        bundle.putString("extra_path", urlPath)
        bundle.putString("extra_slug", authorSlug)
        bundle.putString("EXTRA_BRAZE_IAM_PAGE_NAME", brazeIAMPageName)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true).setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                    .replace(
                        R.id.fragment_container_outside,
                        AuthorFragment::class.java, bundle
                    )
                    .addToBackStack("AuthorFragment")
                    .commit()
            }
    }

    /**
     * Added rather than replaced, so the screen below keeps its state. A null subscription is
     * stored as a null extra.
     */
    fun openSubscriptionManager(subscription: PlaySubscription? = null) {
        val bundle = Bundle()
        bundle.putSerializable("extra_product", subscription)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        SubscriptionManagementFragment::class.java,
                        bundle,
                        "SubsManagementFragment"
                    )
                    .addToBackStack("SubsManagementFragment")
                    .commit()
            }
    }

    /**
     * Added above the current screen with the standard open transition.
     */
    fun openNotificationSetting() {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(
                R.id.fragment_container_outside,
                NotificationSettingFragment::class.java,
                null,
                "NotificationSettingFragment"
            )
            .addToBackStack("NotificationSettingFragment")
            .commit()
    }

    /**
     * Like openSubscriptionManager, the cancel screen is added above and gets the subscription as
     * a serializable extra.
     */
    fun openCancelSubscription(subscription: PlaySubscription?) {
        val bundle = Bundle()
        bundle.putSerializable("extra_product", subscription)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        SubscriptionCancelFragment::class.java,
                        bundle,
                        "SubsCancelFragment"
                    )
                    .addToBackStack("SubsCancelFragment")
                    .commit()
            }
    }

    /**
     * Background playback follows the "play when screen off" preference.
     */
    override fun isBackgroundPlayingEnabled(): Boolean {
        return mPrefs.playWhenScreenOff
    }

    /**
     * After fullscreen, devices locked to portrait by the boolean resource go back to portrait.
     */
    override fun exitFullscreenVideo() {
        super.exitFullscreenVideo()

        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Opens the bookmarks as a separate outside screen, apart from the bookmark tab instance.
     */
    fun openBookmarkScreen() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        BookmarkFragment::class.java,
                        null
                    )
                    .addToBackStack("BookmarkFragment")
                    .commit()

            }
    }

    /**
     * The id is narrowed to Int for newInstance.
     */
    fun openEpochCastsScreen(catId: Long) {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        EpochCastsHomeFragment.newInstance(catId.toInt())
                    )
                    .addToBackStack("EpochCastsHomeFragment")
                    .commit()
            }
    }

    private fun openMyRentalsScreen() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        MyRentalsFragment::class.java,
                        null
                    )
                    .addToBackStack("MyRentalsFragment")
                    .commit()

            }
    }

    fun openHistoryScreen() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        HistoryFragment::class.java,
                        null
                    )
                    .addToBackStack("HistoryFragment")
                    .commit()

            }
    }

    /**
     * Shortcut with an empty path and an empty fallback URL.
     */
    fun openCategoryScreen(catId: Int, title: String?) {
        openCategoryScreen(catId, "", title, "")
    }

    /**
     * A null fallback leaves "extra_category_url" out of the bundle; an empty one is still stored.
     */
    fun openCategoryScreen(catId: Int, urlPath: String?, title: String?, fallbackUrl: String?) {
        val categoryBundle = Bundle()
        categoryBundle.putInt("extra_category_id", catId)
        categoryBundle.putString("extra_category_path", urlPath)
        categoryBundle.putString("extra_category_name", title)
        if (fallbackUrl != null) {
            categoryBundle.putString("extra_category_url", fallbackUrl)
        }

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        CategoryFragment::class.java,
                        categoryBundle
                    )
                    .addToBackStack("CategoryFragment")
                    .commit()

            }
    }

    /**
     * The channel screen gets the category id and name under the same keys CategoryFragment uses.
     */
    fun openEpochTVChannelFragment(i: Int, title: String?) {
        val bundle = Bundle();
        bundle.putInt("extra_category_id", i)
        bundle.putString("extra_category_name", title)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        EpochTVChannelFragment::class.java,
                        bundle
                    )
                    .addToBackStack("EpochTVChannelFragment")
                    .commit()

            }
    }


    /**
     * Used for magazine links without an edition id; the id from the link picks the category.
     */
    fun openMagazineScreen(catId: Int) {
        val bundle = Bundle();
        bundle.putInt("category_id", catId)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        HomeMagazineFragment::class.java,
                        bundle
                    )
                    .addToBackStack("HomeMagazineFragment")
                    .commit()

            }
    }

    fun openMagazineDetailScreen(editionId: Long) {
        val bundle = Bundle()
        bundle.putLong("extra_edition_id", editionId)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        MagazineDetailFragment::class.java,
                        bundle
                    )
                    .addToBackStack("MagazineDetailFragment")
                    .commit()
            }
    }



    /**
     * Audio cast items open the cast detail for the post; other audio opens the generic audio
     * detail. fromShowList is passed through to either screen.
     */
    fun miniPlayerClicked(fromShowList: Boolean, postId: Long) {
        if (audioViewModel.isEpochCastItem)
            openPostCastDetailScreen(fromShowList, postId)
        else
            openAudioDetailScreen(fromShowList)
    }

    /**
     * Slides in from the bottom and is added over the current screen.
     */
    private fun openAudioDetailScreen(fromShowList: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("from_show_list", fromShowList)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_bottom, R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom, R.anim.exit_to_bottom
                    )
                    .add(R.id.fragment_container_outside, AudioDetailFragment::class.java, bundle)
                    .addToBackStack("AudioDetailFragment")
                    .commit()
            }
    }

    /**
     * Added with the tag "AccMngNewsLetters", the same name used for its back-stack entry.
     */
    fun openAccountManageNewsLetterFragment() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<AccountManageNewsLetters>(R.id.fragment_container_outside, "AccMngNewsLetters")
            addToBackStack("AccMngNewsLetters")
        }
    }

    /**
     * Opened from deep links, the mini player and cast post types. The post id and origin flag
     * travel in the bundle.
     */
    fun openPostCastDetailScreen(fromShowList: Boolean, postId: Long) {
        val bundle = Bundle()

        bundle.putBoolean("from_show_list", fromShowList)
        bundle.putLong("post_id", postId)

        supportFragmentManager.commit {
            setReorderingAllowed(true)
            setCustomAnimations(
                    R.anim.enter_from_bottom,
                    R.anim.exit_to_bottom,
                    R.anim.enter_from_bottom,
                    R.anim.exit_to_bottom
            )

            add<PostCastDetailFragment>(R.id.fragment_container_outside, args = bundle)
            addToBackStack("PostCastDetailFragment")
        }
    }

    /**
     * Sends a web URL through the same routing as links that arrive by intent.
     */
    fun openGenericUrl(webUrl: String) {
        val uri = Uri.parse(webUrl)
        processDeepLinks(uri)
    }


    /**
     * Opens the NewsCategoryWebFragment inside fragment_container_outside.
     */
    fun openWebViewFragment(webUrl: String?, title: String?) {
        // The web screen always shows its own toolbar, with the given title.
        val bundle = Bundle()
        bundle.putString("web_url", webUrl)
        bundle.putString("extra_title", title)
        bundle.putBoolean("extra_show_toolbar", true)

        supportFragmentManager.commit {
            setReorderingAllowed(true)
            setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
            )

            replace<NewsCategoryWebFragment>(R.id.fragment_container_outside, args = bundle)
            addToBackStack("NewsCategoryWebFragment")
        }
    }

    /**
     * The management type picks which account screen AccountManagementFragment shows.
     */
    fun openAccountManagement(type: Int) {
        val bundle = Bundle()
        bundle.putInt("extra_management_type", type)
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<AccountManagementFragment>(R.id.fragment_container_outside, "AccountManagementFrag", bundle)
            addToBackStack("AccountManagementFrag")
        }
    }

    /**
     * Only when onboarding is enabled. It is added over the tabs on the back stack, so popping it
     * fires the back-stack listener that replays the parked deep link.
     */
    private fun openOnboardFragment() {
        if (METContext.isEnabledOnboarding()) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<OnboardFragment>(R.id.fragment_container_outside, "OnboardFragment")
                addToBackStack("OnboardFragment")
            }
        }
    }

    fun openEditUserNameFragment() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<EditUserNameFragment>(R.id.fragment_container_outside, "EditUserNameFragment")
            addToBackStack("EditUserNameFragment")
        }
    }

    /**
     * Lets video lists know a cast session is active, and inactive again on disconnect.
     */
    override fun onCastConnected() {
        videoListConfig.setIsCasting(true)
    }

    override fun onCastDisconnected() {
        videoListConfig.setIsCasting(false)
    }

    /**
     * Developer options are added over the current screen with a named back-stack entry.
     */
    fun openDeveloperOptions() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<DeveloperOptionsFragment>(R.id.fragment_container_outside, "DeveloperOptionsFragment")
            addToBackStack("DeveloperOptionsFragment")
        }
    }

    private fun trackAdvertisingId() {
        val activity = this
        val executor = serviceLocator.executorService
        // Reads the advertising id off the main thread and hands it to Braze
        executor.execute(Runnable {
            val appContext = activity.applicationContext
            // Returns early when no advertising info is available. A null id is sent as an empty
            // string together with the limit-tracking flag.
            val advertisingIdInfo = Utils.getAdvertisingIdInfo(appContext)
            if (advertisingIdInfo == null) {
                return@Runnable
            }
            val braze = MParticleTracker.getBrazeInstance(appContext)
            if (braze != null) {
                braze.setGoogleAdvertisingId(
                        advertisingIdInfo.id ?: "",
                        advertisingIdInfo.isLimitAdTrackingEnabled
                )
            }
        })
    }

    /**
     * Clears the cached rule node result so the paywall is judged again for the logged-out user.
     */
    fun logout() {
        accountManager.logout()
        PipaClientV2.resetCachedNodeResult()
    }

    fun showLoginToAddBookmarkDialog() {
        // The request key matches the fragment result listener registered at the end of onCreate,
        // which opens login on the positive answer.
        val confirmDialog = ConfirmDialog.newInstance("", getString(R.string.login_to_add_bookmark), "HomeActivity_REQUEST_KEY_LOG_IN")
        confirmDialog.show(supportFragmentManager, "confirm")
    }

    /**
     * Walks the fragments from the last added backwards and takes the first PageTracker that is
     * not a home tab. If that fragment gives null attributes, or none is found, the active tab's
     * attributes are used, and otherwise an empty PageTrackingAttributes. Example: with an article
     * detail above the tabs, the detail's attributes are returned.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes? {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        val iter = fragments.listIterator(fragments.size)
        var tmpPageTracker: PageTracker? = null
        // Topmost tracking fragment that is not one of the home tabs
        while (iter.hasPrevious()) {
            val fragment = iter.previous()
            val isValid = fragment is PageTracker
                    && fragment !is HomeNewsFragment
                    && fragment !is HomeVideoFragment
                    && fragment !is HomeHealthFragment
                    && fragment !is HomeNotificationsFragment
            if (isValid) {
                tmpPageTracker = fragment as PageTracker
                break
            }
        }
        val attrs = tmpPageTracker?.getCurrentPageAttributes()
        if (attrs != null) {
            return attrs
        }

        val f: Fragment = mActiveFragment
        if (f is PageTracker) {
            return f.getCurrentPageAttributes()
        }
        return PageTrackingAttributes()
    }

    /**
     * Stores the new cast state and rebuilds the menu so the cast-related items can update.
     */
    override fun onCastStateChanged(state: Int) {
        castState = state
        invalidateOptionsMenu()
    }

    /**
     * Lets fragments close themselves by back-stack name through FragmentNavigator.
     */
    override fun closeFragment(tag: String?) {
        this@HomeActivity.back(tag)
    }

    /**
     * Only when METContext.isFrET() holds; the account screen gets management type 5.
     * addToBackStack(null) makes an unnamed entry, so back(tag) cannot pop it by name.
     */
    fun showManageCookieFragment() {
        if (METContext.isFrET()) {
            val bundle = Bundle()
            bundle.putInt("extra_management_type", 5)
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<AccountManagementFragment>(R.id.fragment_container_outside, "AccountManagementFrag", bundle)
                addToBackStack(null)
            }
        }
    }

    /**
     * Does nothing, so video in this activity is never minimized through this call.
     */
    override fun minimizeVideo() {
        return
    }


    override fun onPageVisible() {
        super.onPageVisible()
    }

    /**
     * Runs on each connectivity broadcast. It classifies the connection into network state 0, 1 or
     * 2 for video playback. On any call after the first with a network available, it refreshes the
     * region, menus and EU location, and also geo location on phones with the paywall on.
     * Registering for this sticky broadcast delivers the current state at once, so the first call
     * only records the network state.
     */
    inner class NetworkReceiver : BroadcastReceiver() {
        private var isFirstCall = true

        override fun onReceive(context: Context, intent: Intent) {
            val conMgrInst = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // 0 = no connection, 1 = cellular, 2 = Wi-Fi
            var networkState = 2
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // A SecurityException from reading capabilities is treated as no connection.
                    val networkCapabilities = conMgrInst.getNetworkCapabilities(conMgrInst.activeNetwork)
                    // Cellular is checked first, so a network with both transports reports 1. Null
                    // capabilities, meaning no active network, give 0.
                    networkState = if (networkCapabilities == null) 0 else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        1
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        2
                    } else {
                        0
                    }
                } catch (exception: SecurityException) {
                    networkState = 0
                }
            } else {
                // Before API 23 the legacy network info gives the same mapping: Wi-Fi 2, mobile 1,
                // anything else or none 0.
                @Suppress("DEPRECATION") val activeNetInfo = conMgrInst.activeNetworkInfo
                networkState = if (activeNetInfo == null) 0 else if (activeNetInfo.type == ConnectivityManager.TYPE_WIFI) 2 else if (activeNetInfo.type == ConnectivityManager.TYPE_MOBILE) 1 else 0
            }
            videoListConfig.setNetworkState(networkState)

            // Availability is checked separately from the transport, through
            // Utils.isNetworkAvailable.
            val isNetworkAvailable = Utils.isNetworkAvailable(this@HomeActivity)
            if (isNetworkAvailable) {
                if (!isFirstCall) {
                    regionViewModel.fetchRegionAsync(currentAccount?.authToken)
                    refreshData()
                    checkEULocation()
                    val isTablet = resources.getBoolean(R.bool.isTablet)
                    val isArc = FeatureSupport.isArc()
                    val isEnabled = Const.FeatureConfig.ENABLE_PIPA_PAYWALL

                    // Chromebooks, tablets and builds with the paywall disabled skip the geo
                    // location refresh.
                    if (isArc || isTablet || !isEnabled) {
                        FL.d("HomeActivity", "NetworkReceiver.onReceive() ... skip, Chromebook, tablet, or disabled.")
                    } else {
                        subsRepository.getGeoLocation(null)
                    }
                }
            }

            // Cleared after the first broadcast, so only later ones trigger refreshes.
            isFirstCall = false
        }
    }

    companion object {
        private const val TAG = "HomeActivity"
        /**
         * Milliseconds between live alert title changes.
         */
        const val ROTATE_LIVE_ALERT_INTERVAL = 5000
        private const val BOTTOM_NAV_SELECTED_ID: String = "bottom_nav_selected_id"
        const val CONFIRM_DIALOG_REQUEST_KEY_LOG_IN = "HomeActivity_REQUEST_KEY_LOG_IN"
        private const val APP_UPDATE_REQUEST_CODE = 1
        const val EXTRA_ARTICLE_ID = "extra_article_id"
        const val EXTRA_ARTICLE_URL = "extra_article_url"
        const val EXTRA_ARTICLE_DETAIL_ONLY = "extra_article_detail_only"
        const val EXTRA_FROM_NOTIFICATION = "extra_from_notification"
        const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
        const val IS_LIVE_STREAM = "IS_LIVE_STREAM"
        private const val BUNDLE_ARG_BOTTOM_NAV_SELECTED_ID = "bottom_nav_selected_id"
        /**
         * Starts HomeActivity with the article extras that extractArticleDetailParams reads.
         * FLAG_ACTIVITY_NEW_TASK is needed when context is not an activity.
         */
        @JvmStatic
        fun openArticleDetail(context: Context, articleId: Long, articleDetailOnly: Boolean,
                              isFromNotification: Boolean, referrer: String?, linkUrl: String?,
                              isNewTask: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("extra_article_id", articleId)
            intent.putExtra("extra_article_url", linkUrl)
            intent.putExtra("extra_no_softwall", true)
            intent.putExtra("extra_article_detail_only", articleDetailOnly)
            intent.putExtra(EXTRA_FROM_NOTIFICATION, isFromNotification)
            intent.putExtra("referrer", referrer)
            context.startActivity(intent)
        }

        /**
         * Puts the link in the intent data, where onCreate or onNewIntent passes it to
         * processDeepLinks, or parks it until onboarding is done. referrerStr goes under
         * "referrer".
         */
        @JvmStatic
        fun open(context: Context, linkUrl: String?, referrerStr: String?, isNewTask: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.data = Uri.parse(linkUrl)
            intent.putExtra("referrer", referrerStr)
            context.startActivity(intent)
        }
    }
}
