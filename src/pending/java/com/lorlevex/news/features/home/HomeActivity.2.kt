package com.lorlevex.news.features.home

import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsavio.custom.CustomPlayerView
import com.alsavio.custom.VideoActivity
import com.alsavio.custom.download.MyDownloadManager
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import com.survicate.surveys.Survicate
import com.survicate.surveys.traits.UserTrait
import com.lorlevex.R
import com.lorlevex.databinding.ActivityHomeBinding
import com.lorlevex.news.Const
import com.lorlevex.news.METContext
import com.lorlevex.news.MainApplication
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.SideMenuItem
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.audio.AudioLifecycleObserver
import com.lorlevex.news.features.bookmark.BookmarkFragment
import com.lorlevex.news.features.categoryindex.CategoryIndexAdapter
import com.lorlevex.news.features.categoryindex.MenuViewModel
import com.lorlevex.news.features.epochtv.EpochTVViewModel
import com.lorlevex.news.features.home.components.GDPRDialog
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.setting.HomeSettingsFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.server.json.RawSideMenuItem
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class HomeActivity : VideoActivity(), HomeNotificationsFragment.OnListFragmentInteractionListener, WallCallback,
    CastStateListener, PageTracker, FragmentNavigator {
    private lateinit var mNetworkReceiver: NetworkReceiver
    private lateinit var mDrawerLayout: DrawerLayout

    private var pendingCategoryNavigationInfo: CategoryNavigationInfo? = null
    private var mPendingBottomNavigationId: Int = 0

    private var referrerStr: String? = null
    private var mLinkUrl: String? = null

    private var mIsShowGDPRDialog = false

    internal lateinit var mActiveFragment: Fragment
    private var mBottomNavSelectedId: Int = R.id.navigation_home

    private var hasGoogle: Boolean = false
    private var isOpenLiveVideoScreen: Boolean = false
    private var mLivePageTitle: String? = null

    // Live alert
    private lateinit var mLiveAlertContainer: View
    private lateinit var mLiveAlertLabel: TextView
    private lateinit var mLiveAlertTitle: TextSwitcher
    private var mLiveStreams: List<RawLiveStream>? = null
    private var mCurrentLiveStreamIndex: Int = 0
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var regionViewModel: RegionViewModel
    private var regionId: String? = null
    var currentAccount: AccountEntity? = null
    private lateinit var mActionLogViewModel: ActionLogViewModel
    internal lateinit var epochTVViewModel: EpochTVViewModel

    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var mWelcomeAppGroup: Group
    private lateinit var mLoginView: TextView
    private lateinit var mUserName: TextView
    private lateinit var mUserNameView: View
    private lateinit var mSettingsMore: TextView
    private lateinit var mSettingsMoreGroup: Group
    private var promoOfferCat: String? = null
    private var firstActiveSub: PlaySubscription? = null
    private var adsSettings: GetAdsSettingsResponse.Meta? = null
    private var epochCastTooltip: SimpleTooltip? = null
    private lateinit var binding: ActivityHomeBinding

    private lateinit var serviceLocator: ServiceLocator
    private lateinit var postRepository: PostRepository
    private lateinit var videoViewModel: VideoViewModel
    private lateinit var menuViewModel: MenuViewModel
    private lateinit var mAppBar: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var epochTvLogo: ImageView
    private lateinit var epochHealthLogo: ImageView
    private lateinit var titleLogo: ImageView
    private lateinit var notificationTitle: TextView
    private lateinit var mCategoryRecyclerView: RecyclerView
    private var categoryIndexAdapter: CategoryIndexAdapter? = null
    private var mSideMenuList: ArrayList<SideMenuItem> = ArrayList()
    private var newsMenuList: List<MenuItemEntity>? = null
    private lateinit var mBottomNavigationView: BottomNavigationView
    private lateinit var mHomeNewsFragment: HomeNewsFragment
    private lateinit var mHomeVideoFragment: HomeVideoFragment
    private lateinit var mHomeNotificationsFragment: HomeNotificationsFragment
    private lateinit var mBookmarkFragment: BookmarkFragment
    private lateinit var mHomeSettingsFragment: HomeSettingsFragment
    private var mArticleId: Long = 0
    private var mArticleDetailOnly: Boolean = false
    private var mIsFromNotification: Boolean = false
    private var intentData: Uri? = null
    private var latestPipaAction: PipaViewModel.PipaAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restore theme to application theme
        setTheme(R.style.AppTheme)

        // setTheme above has to stay before this call and before setContentView, or views inflated
        // from the layout keep the theme the activity started with.
        super.onCreate(savedInstanceState)
        // The portrait lock depends on a resource flag, so it can differ by device configuration.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        FL.d("HomeActivity", "AAA going to checkDynamicLinks ")

        val intent = getIntent()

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
        // This is true only for SUCCESS. Any other status, including updates that can be resolved,
        // counts as no Google services.
        hasGoogle = googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

        lifecycle.addObserver(AudioLifecycleObserver)

        videoViewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        menuViewModel = ViewModelProvider(this).get(MenuViewModel::class.java)
        regionViewModel = ViewModelProvider(this).get(RegionViewModel::class.java)
        epochTVViewModel = ViewModelProvider(this).get(EpochTVViewModel::class.java)

        // The intent has to be parsed before the fragment setup below, because mArticleId and
        // isOpenLiveVideoScreen are read there.
        extractArticleDetailParams(intent)
        extractLiveVideoParams(intent)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mAppBar = findViewById<AppBarLayout>(R.id.app_bar)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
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

        navSettingClick()

        val columnNums = 2
        val mLayoutManager = GridLayoutManager(this, columnNums)
        mCategoryRecyclerView.layoutManager = mLayoutManager

        initTheme()

        accountViewModel.getLiveCurrentAccount().observe(this, Observer<AccountEntity?> { entity: AccountEntity? ->
            currentAccount = entity
            // A null account clears currentAccount but leaves the drawer header as it was.
            if (entity == null) return@Observer
            if (entity.loggedIn) {
                // Null names become "" so the greeting never prints "null".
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
            // When login and register are disabled, the login view is hidden whatever the account
            // state is.
            if (!METContext.enableLoginAndRegister()) {
                mLoginView.visibility = View.GONE
            }
        })

        accountManager.userChangeEvent.observe(this, Observer {
            val account = accountManager.currentAccount

            if (account.isLogin) {
                subscriptionViewModel.fetchActiveSubscriptions(
                    account.authToken,
                    accountManager.currentUserId
                )
            } else {
                // Until a region id has been observed, "epochtimes.fr" is used as the region.
                verifyPurchases(accountManager.currentAccount, regionId ?: "epochtimes.fr")
            }
        })

        subscriptionViewModel.firstActiveSubLiveData
            .distinctUntilChanged()
            .observe(this, Observer { activeSub: PlaySubscription? ->
                if (subscriptionViewModel.isLocalSubscriptionsUpdating() && activeSub == null) {
                    subscriptionViewModel.clearLocalSubscriptionsUpdatingFlag()
                    return@Observer
                }

                // A failure in the survey SDK must not stop the region and ads updates below, so
                // any exception is dropped.
                try {
                    Survicate.setUserTrait(UserTrait("subscription_active", activeSub != null))
                } catch (ignored: Exception) {
                }

                if (activeSub != null) {
                    val activeSubRegionId = activeSub.regionId
                    // Only a non-empty region on the subscription overrides the current region.
                    // Null or "" leaves it unchanged.
                    if (!activeSubRegionId.isNullOrEmpty()) {
                        regionViewModel.setRegionId(activeSubRegionId)
                    }

                    firstActiveSub = activeSub
                    FL.d("HomeActivity", "firstActiveSub: " + activeSub.orderId)
                } else {
                    val account = accountManager.currentAccount

                    if (account.isLogin) {
                        verifyPurchases(account, regionId ?: "epochtimes.fr")
                    }

                    regionViewModel.fetchRegionAsync(account?.authToken)
                }

                // This runs on every subscription change, and again when the ads settings arrive.
                // The ads setting is therefore recomputed from whichever of the two values came
                // last.
                updateVideoAdsSetting(firstActiveSub, adsSettings)
            })

        subscriptionViewModel.subscriptionsUpdated.observe(this, Observer { updateStatus ->
            val currentAccount = currentAccount ?: return@Observer

            // Status 0 re-verifies purchases, and only for a logged-in account. With no account
            // observed yet, nothing happens.
            if (updateStatus == 0 && currentAccount.isLogin) {
                verifyPurchases(currentAccount, regionId ?: "epochtimes.fr")
            }
        })

        subscriptionViewModel.promoOfferResult.observe(this, Observer { r: PlaySubscriptionPromoOfferResponse? ->
            if (r == null) {
                return@Observer
            }

            if (r.data != null) {
                val args = Bundle()

                // The offer screen opens only when the user is eligible and at least one product
                // came back. The whole response is passed on as JSON.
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

        // Every menu emission rebuilds the side list and replaces the adapter. Any category
        // navigation that was waiting for the menu is retried afterwards.
        menuViewModel.getLiveNewsMenuList().observe(this, Observer { newsMenuItemEntities: List<MenuItemEntity> ->
            newsMenuList = ArrayList(newsMenuItemEntities)
            mSideMenuList = ArrayList()

            // This is positional destructuring: it reads the third and fourth components of
            // MenuItemEntity. Reordering its constructor changes what is read here.
            for ((_, _, id, title) in newsMenuItemEntities) {
                mSideMenuList.add(RawSideMenuItem(id, title))
            }

            categoryIndexAdapter = CategoryIndexAdapter(mSideMenuList, categoryListener)
            mCategoryRecyclerView.setAdapter(categoryIndexAdapter)

            handlePendingCategoryNavigation()
        })

        menuViewModel.getLiveVideoMenuList().observe(this, Observer { videoMenuItemEntityList: List<MenuItemEntity> ->
            if (videoMenuItemEntityList.isNotEmpty()) {
                // Only the first video menu entry is used. Its third and eighth components become
                // the EpochTV term.
                val (_, _, id, _, _, _, _, categorySlug) = videoMenuItemEntityList[0]

                epochTVViewModel.setTermInfo(id, "", "category", categorySlug)

                epochTVViewModel.uiState.observe(this, EpochTvUiStateObserver(this))
            }
        })

        // A region change reloads the menu for that region.
        regionViewModel.getLiveRegionId().observe(this, Observer { regionId: String ->
            this.regionId = regionId
            menuViewModel.fetchMenuList(regionId)
            mDrawerLayout.findViewById<TextView>(R.id.myRentals).visibility = View.GONE
        })

        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        homeViewModel.getLiveAdsSettings().observe(this, Observer { response: GetAdsSettingsResponse? ->
            adsSettings = response?.meta
            updateVideoAdsSetting(firstActiveSub, adsSettings)
        })

        homeViewModel.postAllBookmarks()


        mActionLogViewModel = ViewModelProvider(this).get(ActionLogViewModel::class.java)
        initSubscriptionModels()
        setupAudioUI()

        mBottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        mBottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)


        fullscreenPlayerView = findViewById<CustomPlayerView>(R.id.fullscreenPlayerView)

        // On restore, fragments are looked up by tag. These strings have to match the tags used in
        // the add transactions below, including the spelling "HomeNotificationsFrgmnt".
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
            // First launch: all five fragments go into the same container. Only the news fragment
            // is left visible, and it becomes the active fragment.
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

            mActiveFragment = mHomeNewsFragment

            // mArticleId is 0 unless the launch intent carried an article. The detail opens only
            // on a fresh launch, so a restore does not open it a second time.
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

            if (isOpenLiveVideoScreen) openLiveVideoFragment(mLivePageTitle)
        }

        // Unlike the detail screen above, this event is tracked on both fresh launch and restore.
        if (mArticleId > 0 && Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
            myEvent.trackEvent("af_opened_from_push_notification")
        }

        if (mActiveFragment is VideoContainer) {
            val videoContainer = mActiveFragment as VideoContainer
            videoContainer.setUserVisible(true)
        }

        // An article detail in fragment_container_outside counts as the foreground. Video in the
        // main container pauses, the detail gets the visible callbacks, and the early return holds
        // back toolbar restore and deep links until no detail is left.
        supportFragmentManager.addOnBackStackChangedListener(OnBackStackChangedListener {
            (mActiveFragment as? HomeNotificationsFragment)?.finishActionMode()

            val articleDetailFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container_outside)

            if (articleDetailFragment != null) {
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

            // From here on, only the main container is showing. The detail screen may have set its
            // own support action bar, so the home toolbar is attached again before updateToolbar.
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
                // deferredDeepLink is not cleared here. It is processed again each time the back
                // stack settles with no detail open. A pendingDeepLink with the same string is
                // dropped first, so one change does not open the same link twice.
                if (MainApplication.pendingDeepLink?.toString() == MainApplication.deferredDeepLink) {
                    MainApplication.pendingDeepLink = null
                }

                val deepLink = Uri.parse(MainApplication.deferredDeepLink)
                processDeepLinks(deepLink)
            }

            // pendingDeepLink is consumed once and then cleared. The onboarding branch below
            // stores it without processing it.
            MainApplication.pendingDeepLink?.let {
                processDeepLinks(it)
                MainApplication.pendingDeepLink = null
            }
        })

        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        mNetworkReceiver = NetworkReceiver()
        // The connectivity broadcast comes from the system, so the receiver is registered as
        // exported.
        ContextCompat.registerReceiver(this, mNetworkReceiver, filter, ContextCompat.RECEIVER_EXPORTED)

        findViewById<View>(R.id.nav_header_main).setOnClickListener(View.OnClickListener {
            // The header opens the GDPR dialog only while mIsShowGDPRDialog is set. Otherwise a
            // tap does nothing.
            if (mIsShowGDPRDialog) GDPRDialog(this, GdprConfirmCallback(this), mPrefs).show()
        })

        // Live alert
        mLiveAlertContainer = findViewById<View>(R.id.live_alert_container)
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
        val animIn: Animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
        // Both title slides take 300 ms, so a new live title slides in while the old one slides
        // out.
        animIn.duration = 300
        val animOut: Animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)
        animOut.duration = 300
        mLiveAlertTitle.inAnimation = animIn
        mLiveAlertTitle.outAnimation = animOut
        findViewById<View>(R.id.hide_label).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // -1 marks the banner as dismissed. The click handler above relies on this value.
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
        setupLiveStreamData()

        appUpdateManager = AppUpdateManagerFactory.create(this)

        mDrawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // Any drawer state change syncs the highlighted category with the news pager's current
            // page. mHomeNewsFragment is assigned in both branches above before this can fire.
            override fun onDrawerStateChanged(newState: Int) {
                if (categoryIndexAdapter != null) {
                    categoryIndexAdapter!!.setCurrentPageIndex(mHomeNewsFragment.mPagerIdx)
                }
            }
        })

        initPayWallTemplate()

        // Tab navigation requested before this point runs only now, after the fragments exist. 0
        // means nothing is pending.
        if (mPendingBottomNavigationId > 0) {
            navigateToBottomTab(mPendingBottomNavigationId)
        }

        migrateAutoPlay()
        checkAndResetGiftShareCount()

        MyDownloadManager.getInstance(this).setRequirements(Requirements(Requirements.NETWORK))

        trackAdvertisingId()

        intentData = intent.data

        // Deep links from the launch intent run right away only when onboarding has already been
        // shown and this is not a restore. Otherwise the UTM values are recorded now and the link
        // waits in pendingDeepLink.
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

        // Category navigation needs both this info and the news menu.
        // handlePendingCategoryNavigation is called from here and from the menu observer, so
        // whichever arrives second carries it out.
        homeViewModel.getLiveCategoryNavigationInfo().observe(this, Observer { info ->
            pendingCategoryNavigationInfo = info

            handlePendingCategoryNavigation()
        })

        checkEULocation()

        // Set fragment result listener for login request
        supportFragmentManager.setFragmentResultListener(
            "HomeActivity_REQUEST_KEY_LOG_IN",
            this
        ) { _, bundle ->
            val action = bundle.getString("CONFIRM_DIALOG_ACTION_KEY")

            // Only the positive button opens login. Any other action, or a missing action, is
            // ignored.
            if (action == "ACTION_POSITIVE_BUTTON_CLICK") {
                openLoginPage()
            }
        }
    }


}
