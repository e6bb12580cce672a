/*
 * Shows one news category as a paged grid of posts with ad slots mixed in, and connects that
 * screen to video autoplay, paywall rules, Play subscription verification and page tracking.
 * Fragment arguments supply the category id, path, name and URL. onViewCreated pulls shared
 * services from ServiceLocator, builds the adapter and grid, and observes TermPostListViewModel's
 * uiState, which getViewItemsFromTermPosts turns into typed view items for submitList. Scrolling
 * near the end requests the next page and pull-to-refresh reloads. When the paywall feature flag
 * is on, subscription changes lead to fetching and running a rule, whose actions drive a bottom
 * notice, a WebView template, the login page or an offer screen.
 */
package com.lorlevex.news.features.category

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.lorlevex.R
import com.lorlevex.news.CategoryConfig
import com.lorlevex.news.Const
import com.lorlevex.news.MyEvent
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.author.TermPostListViewModel
import com.lorlevex.news.features.author.UiState
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.PipaActionParameters
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.PipaJSActionListener
import com.lorlevex.news.pipa.PipaTemplateController
import com.lorlevex.news.pipa.PipaUtils
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.api.IGeoLocation
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.tracking.WallData
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUrlUtil
import com.lorlevex.news.utils.VideoUtils

import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own PostClickListener and VideoContainer for CategoryAdapter, as the WallCallback
 * handed to the paywall helpers, and as the PageTracker whose attributes go into logged events.
 * Most fields are lateinit and can only be used after onViewCreated has assigned them.
 */
class CategoryFragment : Fragment(R.layout.fragment_category), PostClickListener, VideoContainer,
    WallCallback, PageTracker {
    private lateinit var mPipaViewModel: PipaViewModel
    private lateinit var bottomSheetTitle: TextView
    private lateinit var bottomSheetAction: Button
    private lateinit var layoutBottomSheet: View
    private lateinit var mWebViewTemplate: WebView

    /**
     * Passed as is into the page view event logged in onStop.
     */
    private var wallData: WallData? = null
    /**
     * Elapsed-realtime milliseconds recorded by onPageVisible; onStop subtracts it to get the
     * reading duration.
     */
    private var mStartReadingTime = 0L

    private lateinit var mVideoViewModel: VideoViewModel
    lateinit var videoListConfig: VideoListConfig
    private lateinit var mRecyclerView: RecyclerView

    lateinit var viewModel: TermPostListViewModel

    private lateinit var categoryAdapter: CategoryAdapter

    lateinit var progressBar: ProgressBar
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var errorToast: Toast? = null
    /**
     * Stays -1 when the argument is missing. It is compared with CategoryConfig ids to pick view
     * types and to route post clicks.
     */
    private var mCategoryId = 0
    private var mCategoryPath = ""
    private lateinit var mCategoryName: String
    /**
     * Web page opened as a fallback when the category cannot be listed natively. Tracking reports
     * an empty URL while it still holds this default value.
     */
    private var mCategoryUrl = "https://www.news.example"

    private lateinit var mBillingViewModel: BillingViewModel
    /**
     * Latest value from the activity-scoped RegionViewModel. It stays null until the first
     * emission, and both subscription observers skip their work while it is null.
     */
    private var regionId: String? = null
    lateinit var trackingRepository: TrackingRepository
    private lateinit var actionLogViewModel: ActionLogViewModel
    lateinit var myEvent: MyEvent

    /**
     * Cleared after the first batch of refresh verifications, so later subscription list changes
     * take the rule-fetching path instead.
     */
    private var isFirstTimeRefresh = true
    private var noPlaySubscriptionStatus = true
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    private var adCustomTargets: AdCustomTargets? = null

    lateinit var subsRepository: SubsRepository
    lateinit var accountManager: AccountManager
    lateinit var billingClientLifecycle: BillingClientLifecycle

    /**
     * Set from outside through setUserVisible and reported back by isContainerVisible.
     */
    private var mUserVisible = false

    /**
     * Flag to check if the current device has a tablet-sized screen
     */
    private var isTablet = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning here leaves every lateinit field unassigned, so no later callback can run
        // without an attached activity.
        val activity = activity ?: return
        isTablet = resources.getBoolean(R.bool.isTablet)

        // parse data from argument
        arguments?.let {
            mCategoryId = it.getInt(EXTRA_CATEGORY_ID, -1)
            mCategoryPath = it.getString(EXTRA_CATEGORY_PATH, "")
            mCategoryName = it.getString(EXTRA_CATEGORY_NAME, "")
            mCategoryUrl = it.getString(EXTRA_CATEGORY_URL, "https://www.news.example")
        }

        // Fragment-scoped, so share actions logged here belong to this fragment's view model
        // instance.
        actionLogViewModel = ViewModelProvider(this).get(ActionLogViewModel::class.java)

        // The RegionViewModel is scoped to the activity, so every fragment of that activity sees
        // the same region id.
        ViewModelProvider(activity).get(RegionViewModel::class.java).liveRegionId.observe(viewLifecycleOwner) { id: String? -> regionId = id }

        // This must run before the adapter is built, because CategoryAdapter takes
        // videoListConfig, and before any observer reads accountManager or subsRepository.
        ServiceLocator.getInstance(view.context).apply {
            this@CategoryFragment.trackingRepository = trackingRepository
            this@CategoryFragment.accountManager = accountManager
            this@CategoryFragment.billingClientLifecycle = billingClientLifecycle
            this@CategoryFragment.subsRepository = subscriptionRepository
            this@CategoryFragment.myEvent = myEvent
            this@CategoryFragment.videoListConfig = videoListConfig
        }

        progressBar = view.findViewById(R.id.progressBar)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    parentFragmentManager.popBackStack()
                }
            })
            // HTML entities are decoded before uppercasing, so "News &amp; Views" shows as "NEWS &
            // VIEWS".
            findViewById<TextView>(R.id.text_title).text = HtmlUtil.fromHtml(mCategoryName)
                .toString().uppercase(Locale.getDefault())
        }

        // Passes the category id, an empty string, the literal "category" and the path, so the
        // view model loads posts for this term.
        viewModel = ViewModelProvider(this)[TermPostListViewModel::class.java].apply {
            setTermInfo(mCategoryId.toLong(), "", "category", mCategoryPath)
            // Cached because getAdsViewItem copies the current value into each ad item; ad items
            // built before the first value arrives carry null.
            liveAdCustomTargets.observe(viewLifecycleOwner) { this@CategoryFragment.adCustomTargets = it }
        }

        categoryAdapter = CategoryAdapter(
            requireContext(), this, Glide.with(this), this, videoListConfig
        )

        mRecyclerView = view.findViewById<RecyclerView>(R.id.category_list).apply {
            adapter = categoryAdapter
            // With no item animator, the list changes applied by submitList show without change
            // animations.
            itemAnimator = null
        }

        // Needs mRecyclerView and categoryAdapter assigned first. The span lookup reads the
        // adapter's view types.
        setRecyclerViewLayoutManager()
        // The listener reads layoutManager when it fires, so it also works after
        // onConfigurationChanged swaps in a new grid.
        setupScrollListener(mRecyclerView)

        VideoUtils.setupAutoPlayVideoList(videoListConfig, mRecyclerView, this, true)

        // set up pull to refresh listener
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            // Only triggers the reload. The spinner is cleared by the Success or Error branch of
            // the uiState observer.
            setOnRefreshListener { viewModel.refreshData() }
        }

        // Called after the list setup because it uses requireView() to find the notice and the
        // WebView, and it does nothing when the feature flag is off.
        initSubscriptionModels()

        // Scoped to the activity, so the player and the current-video state are shared with other
        // video containers in the same activity.
        mVideoViewModel = ViewModelProvider(activity).get(VideoViewModel::class.java)
        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())

        // listen to ui state live data
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState.getTermPostsListResult) {
                is Result.Loading -> {
                    // The full-screen spinner is shown only for a first load; during a
                    // pull-to-refresh the swipe indicator is already visible, and an existing list
                    // stays on screen.
                    if (uiState.items.isEmpty() && !refreshLayout.isRefreshing) {
                        progressBar.visibility = View.VISIBLE
                    }
                }

                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false

                    // Whatever items are already loaded are still submitted, so a failed page load
                    // keeps the earlier pages visible.
                    categoryAdapter.submitList(getViewItemsFromTermPosts(uiState))

                    // handle invalid term id error here
                    if (uiState.getTermPostsListResult.exception?.message?.contains("Invalid term id") == true) {
                        // Matched on message text. The screen is replaced by the web page at
                        // mCategoryUrl, and the toast below is skipped.
                        parentFragmentManager.popBackStack()
                        (activity as? HomeActivity)?.openWebViewFragment(mCategoryUrl, mCategoryName)
                        return@observe
                    }

                    // Cancelling the previous toast keeps repeated errors from queuing up one long
                    // toast after another.
                    errorToast?.cancel()
                    errorToast = Toast.makeText(
                        context, getString(
                            if (uiState.getTermPostsListResult.exception?.message == getString(R.string.no_internet_error))
                                R.string.network_error
                            else R.string.connection_error_and_try_again
                        ), Toast.LENGTH_LONG
                    ).apply {
                        show()
                    }
                }

                is Result.Success -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false

                    val viewItems = getViewItemsFromTermPosts(uiState)
                    // The loading footer counts as an item, so the web fallback only happens when
                    // there are no posts and no further pages.
                    if (viewItems.isEmpty()) {
                        parentFragmentManager.popBackStack()
                        (activity as? HomeActivity)?.openWebViewFragment(mCategoryUrl, mCategoryName)
                    } else {
                        categoryAdapter.submitList(viewItems)
                    }
                }
            }
        }

        // listen to network error
        viewModel.networkError.observe(viewLifecycleOwner) {
            // Null or empty values are ignored. This toast is separate from errorToast and is
            // never cancelled by it.
            if (!it.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    getString(
                        if (it == getString(R.string.no_internet_error)) R.string.network_error
                        else R.string.connection_error_and_try_again
                    ),

                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Maps each loaded item to a view type, inserts ads and adds a footer. The Partners and
     * Opinion categories force one type for every row; otherwise tablets use one tablet type,
     * while phones give position 0 a first-post type and all others the default type. For example,
     * on a phone a first post with a YouTube featured video becomes TYPE_FIRST_POST_VIDEO_YOUTUBE,
     * one with another video URL becomes TYPE_FIRST_POST_VIDEO_DEFAULT, and one without a video
     * becomes TYPE_FIRST_POST_NON_VIDEO.
     */
    private fun getViewItemsFromTermPosts(uiState: UiState): List<CategoryAdapter.ViewItem> {
        val viewItems = uiState.items.mapIndexed { index, item ->
            val viewType = when (mCategoryId) {
                CategoryConfig.NewsCatId.PARTNERS -> PostModel.TYPE_PARTNERS
                CategoryConfig.NewsCatId.OPINION -> PostModel.TYPE_OPINION
                else -> {
                    if (isTablet) PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT
                    else if (index == 0) {
                        if (item.post.hasVideo()
                            && !TextUtils.isEmpty(item.post.featuredVideoUrl)
                        ) {
                            if (VideoUrlUtil.isYoutubeVideo(item.post.featuredVideoUrl))
                                PostModel.TYPE_FIRST_POST_VIDEO_YOUTUBE
                            else PostModel.TYPE_FIRST_POST_VIDEO_DEFAULT
                        } else PostModel.TYPE_FIRST_POST_NON_VIDEO
                    } else PostModel.TYPE_ITEM_NEWS_DEFAULT
                }
            }

            CategoryAdapter.ViewItem(viewType, item)
        }.let {
            // Ads are only inserted when the state carries category ad settings; otherwise the
            // post rows are returned unchanged.
            if (uiState.adsSettings != null) {
                getItemsWithAds(uiState.adsSettings, it)
            } else {
                it
            }
        }.toMutableList()

        // Added after the ads so ad positions are computed from posts only. Its placeholder
        // TermPost(0L) carries no post data.
        if (uiState.hasMoreItems) {
            // loading footer
            viewItems.add(
                CategoryAdapter.ViewItem(
                    PostModel.TYPE_LOADING_MORE_PLACE_HOLDER,
                    Item(TermPost(0L))
                )
            )
        }

        return viewItems
    }

    /**
     * Inserts one ad before each chunk of interval posts, starting at index start. For example,
     * with 20 items, start 6, interval 6, two ad ids and repeat not true, the 14 items after index
     * 6 form chunks of 6, 6 and 2. The first two chunks get ads with ids 0 and 1, the third gets
     * none because index 2 is not below 2, and the result has 22 items. Any exception returns the
     * input unchanged.
     */
    private fun getItemsWithAds(
        adsSettings: GetAdsSettingsResponse.Category,
        viewItems: List<CategoryAdapter.ViewItem>
    ): List<CategoryAdapter.ViewItem> {
        val adIds = adsSettings.adIds
        // A null or empty ad id list means no ads, and it also keeps the modulo below from
        // dividing by zero.
        if (adIds.isNullOrEmpty()) {
            return viewItems
        }
        return try {
            // Both values default to 6 when the server omits them.
            val interval = adsSettings.interval ?: 6
            val start = adsSettings.start ?: 6

            // Throws when start is larger than the list, for example 4 posts with start 6. The
            // catch then returns the list without ads.
            val items = viewItems.subList(start, viewItems.size)
            val itemsWithAds = items.chunked(interval)
                .mapIndexed { index, itemsList ->
                    val adId = adIds[index % adIds.size]
                    // Each ad id is used once in order; only when repeat is true do later chunks
                    // cycle back through the ids by modulo.
                    if (index < adIds.size || adsSettings.repeat == true) {
                        itemsList.toMutableList().apply {
                            // Passes the ad's slot position in post terms, for example 1 * 6 + 6 =
                            // 12 for the second chunk, which getAdsViewItem turns into a distinct
                            // id.
                            add(0, getAdsViewItem(index * interval + start, adId))
                        }
                    } else {
                        itemsList
                    }
                }.flatten()

            // The first start items are kept as they are, in front of the chunks that now carry
            // ads.
            viewItems.subList(0, start).toMutableList().apply { addAll(itemsWithAds) }
        } catch (ex: Exception) {
            viewItems
        }
    }

    /**
     * Gives the ad a TermPost with the negated slot position as id, so each ad slot gets its own
     * id, for example -12 for slot 12. Every format other than "native" maps to the 300x250 banner
     * type.
     */
    private fun getAdsViewItem(index: Int, adId: GetAdsSettingsResponse.AdId): CategoryAdapter.ViewItem {
        // 81: native ad, 96: banner ad
        val viewType = if (adId.format == "native") PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY else PostModel.TYPE_BANNER_AD_300_250
        return CategoryAdapter.ViewItem(
            viewType,
            Item(TermPost(-index.toLong())),
            adId,
            adCustomTargets
        )
    }

    /**
     * Wires the paywall: notice views first, then the rule-action observer, the billing observers
     * and finally the template WebView. LiveData delivers values only once the view lifecycle is
     * started, which is after onViewCreated returns, so mWebViewTemplate is assigned before any
     * action reaches the observer.
     */
    private fun initSubscriptionModels() {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return
        val activity = activity ?: return

        initSubscriptionNotice()

        mPipaViewModel = ViewModelProvider(this).get(PipaViewModel::class.java)
        mPipaViewModel.livePaywallAction.observe(viewLifecycleOwner) { pipaAction ->
            if (pipaAction == null) {
                return@observe
            }
            // Stored before dispatching so onWallDisplayed, which some branches call, reads this
            // action.
            latestPipaAction = pipaAction
            when (pipaAction.actionType) {
                // Type 1 fills the bottom sticky notice, but only when Google Play services report
                // SUCCESS.
                1 -> {
                    if (GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
                    ) {
                        val stickyNoticeParameters: PipaActionParameters? =
                            pipaAction.pipaActionParameters
                        var displayText: String? = null
                        // Without a template type the HTML is a meter text. For example, "$1 of
                        // $2" with meterCount 3 and meterMaxViews 5 becomes "3 of 5"; with a
                        // template type the HTML is used as is.
                        if (TextUtils.isEmpty(stickyNoticeParameters?.templateType)) {
                            // handle the default pipa meter counter
                            displayText = stickyNoticeParameters?.html
                                ?.replace("\$1", mPipaViewModel.meterCount.toString())
                                ?.replace("\$2", mPipaViewModel.meterMaxViews.toString())
                        } else {
                            displayText = pipaAction.pipaActionParameters?.html
                        }
                        // Nothing is shown when the parameters or the HTML are missing.
                        if (displayText != null && stickyNoticeParameters != null) {
                            setPipaStickyCountDownBarNotice(displayText, stickyNoticeParameters)
                        }
                    }
                }

                // Type 3 hands the parameters to PipaTemplateController together with the WebView
                // and this fragment as the wall callback.
                3 -> {
                    PipaTemplateController.show(
                        activity, pipaJSActionListener,
                        null, mWebViewTemplate,
                        pipaAction.pipaActionParameters, this@CategoryFragment
                    )
                }

                // Type 4 opens the login page and records the wall, but only for a logged-out
                // account.
                4 -> {
                    if (!accountManager.getCurrentAccount().loggedIn) {
                        (activity as? HomeActivity)?.openLoginPage()
                        onWallDisplayed()
                    }
                }

                // Type 5 casts the parameters to RawOfferParameters, opens the offer screen and
                // records the wall, again only when Play services are available.
                5 -> {
                    if (GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
                    ) {
                        (activity as? HomeActivity)?.openOfferSubscriptionFragment(
                            pipaAction.pipaActionParameters as RawOfferParameters, 0, ""
                        )
                        onWallDisplayed()
                    }
                }

                // Type 0 hides the notice. Any other type is ignored.
                0 -> {
                    if (layoutBottomSheet.visibility == View.VISIBLE) {
                        layoutBottomSheet.visibility = View.GONE
                    }
                }
            }
        }

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        subscriptionViewModel = ViewModelProvider(activity)[SubscriptionViewModel::class.java]
        // Purchases are verified only while the account is not yet marked as restored from the
        // device. The flag is set even when regionId is still null, and in that case this observer
        // verifies nothing.
        billingClientLifecycle.purchaseUpdateEvent.observe(viewLifecycleOwner) { purchases ->
            if (!accountManager.isRestoredFromDevice()) {
                regionId?.let {
                    verifyGooglePurchases(purchases, accountManager.getCurrentAccount(), it)
                }
                accountManager.setIsRestoredFromDevice(true)
            }
        }

        // Every change of the active Play subscription list is forwarded once a region id is
        // known.
        mBillingViewModel.activeSubscriptionList.observe(viewLifecycleOwner) { subList ->
            regionId?.let { onPlaySubscriptionListChanged(subList, it) }
        }

        initPayWallTemplate()
    }

    /**
     * On the first change that includes a subscription needing refresh, verifies each
     * subscription: Apple or web ones trigger a server fetch of active subscriptions for a
     * logged-in user (once per such entry), and the others are verified with their SKU and
     * purchase token. Any other change fetches the paywall rule and runs it.
     */
    private fun onPlaySubscriptionListChanged(
        playSubscriptions: List<PlaySubscription>?,
        regionId: String
    ) {
        FL.d(
            TAG,
            "billingViewModel subscriptions changed, fullAccess: "
                    + hasAppleOrWebSubs(playSubscriptions)
        )
        // An empty or null list counts as having no Play subscription.
        noPlaySubscriptionStatus = playSubscriptions.isNullOrEmpty()
        if (isFirstTimeRefresh && getRefreshSubscriptions(playSubscriptions).isNotEmpty()) {
            isFirstTimeRefresh = false
            playSubscriptions?.forEach { playSub ->
                if (playSub.isAppleOrWebSubs()) {
                    if (accountManager.getCurrentAccount().loggedIn) {
                        subscriptionViewModel.fetchActiveSubscriptions(
                            accountManager.getCurrentAccountAuthToken(),
                            accountManager.getCurrentUserId()
                        )
                    }
                } else {
                    val productId = playSub.sku
                    val purchaseToken = playSub.purchaseToken
                    // Entries missing a SKU or a purchase token are skipped.
                    if (productId != null && purchaseToken != null) {
                        val account = accountManager.getCurrentAccount()
                        val deviceId = accountManager.getDeviceId()
                        subscriptionViewModel.verifyGoogleSubscription(
                            account, deviceId, productId,
                            playSub.purchaseTime,
                            purchaseToken, regionId, getCurrentPageAttributes()
                        )
                    }
                }
            }
        } else {
            // Each call adds a new observer on the returned LiveData. Every rule it delivers is
            // cached in the view model and runs executePipaRule.
            subsRepository.fetchRule("").observe(viewLifecycleOwner) { rule ->
                mPipaViewModel.cachedRuleResponse = rule
                executePipaRule()
            }
        }
    }

    /**
     * Receives actions from the paywall notice and templates. Logout, hidePayWall and customEvent
     * deliberately do nothing here.
     */
    private val pipaJSActionListener: PipaJSActionListener = object : PipaJSActionListener {
        override fun onSubscribeButtonClicked() {
            trackingRepository.logElementClickedEvent(
                "SubscribeButton", "CategoryBottomSticky", "Subscribe",
                null, null, getCurrentPageAttributes()
            )
        }

        // A logged-in user is sent to the profile page instead of login. Nothing happens when the
        // activity is not a HomeActivity.
        override fun login(eventData: String) {
            val activity = activity

            (activity as? HomeActivity)?.apply {
                if (!this@CategoryFragment.accountManager.getCurrentAccount().loggedIn) {
                    openLoginPage()
                } else {
                    openUserProfilePage()
                }
            }
        }

        override fun logout(eventData: String) {}

        // The event data travels to the signup screen under the "event_data" key.
        override fun register(eventData: String) {
            val activity = requireActivity()
            if (!accountManager.getCurrentAccount().loggedIn) {
                val bundle = Bundle().apply {
                    putString("event_data", eventData)
                }
                (activity as? HomeActivity)?.openSignupFragment(bundle)
            } else {
                (activity as? HomeActivity)?.openUserProfilePage()
            }
        }

        // Returns when the fragment is detached, because requireActivity below would throw.
        override fun showOffer(offerParameters: RawOfferParameters) {
            if (context == null) {
                return
            }
            val activity = requireActivity()
            (activity as? HomeActivity)?.openOfferSubscriptionFragment(offerParameters, 0, "")
        }

        override fun hidePayWall(eventData: String) {}

        override fun customEvent(eventData: String) {}
    }

    /**
     * Calls loadMore whenever the last visible position is within 36 of the item count. For
     * example, with 50 items and position 14 visible, 14 + 36 = 50 >= 50 triggers it. An empty
     * list (position -1, count 0) triggers it on any scroll event, and every scroll event past the
     * threshold calls loadMore again.
     */
    private fun setupScrollListener(list: RecyclerView) {
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager?
                if (layoutManager != null) {
                    val totalItemCount = layoutManager.itemCount
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    val endHasBeenReached = lastVisible + 36 >= totalItemCount
                    if (endHasBeenReached) {
                        // close to the end of the list, load the next page
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    /**
     * The tablet flag is re-read and pushed to the view model, but the grid is rebuilt only when
     * the new configuration is tablet-sized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isTablet = resources.getBoolean(R.bool.isTablet)
        viewModel.isTabletFlow.apply { value = isTablet }
        if (isTablet) {
            setRecyclerViewLayoutManager()
        }
    }

    /**
     * Reads the column count from resources, so each rebuild picks up the value for the current
     * configuration. Ads and the loading footer fill a whole row and every other item takes one
     * column.
     */
    private fun setRecyclerViewLayoutManager() {
        val spanCount = resources.getInteger(R.integer.search_column)
        val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // these view types take the full row: 81 native ad, 95 loading footer, 96 banner ad
                return when (categoryAdapter.getItemViewType(position)) {
                    PostModel.TYPE_BANNER_AD_320_100,
                    PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY,
                    PostModel.TYPE_BANNER_AD_300_250,
                    PostModel.TYPE_LOADING_MORE_PLACE_HOLDER -> spanCount

                    else -> 1
                }
            }
        }
        mRecyclerView.layoutManager = gridLayoutManager
    }

    /**
     * The close button only hides the notice; the next executePipaRule or type 0 action hides it
     * as well.
     */
    private fun initSubscriptionNotice() {
        layoutBottomSheet = requireView().findViewById(R.id.subscription_notice)
        layoutBottomSheet.findViewById<View>(R.id.btnClose).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                layoutBottomSheet.visibility = View.GONE
            }
        })

        bottomSheetTitle = layoutBottomSheet.findViewById(R.id.tv_bottom_sheet_title)
        bottomSheetAction = layoutBottomSheet.findViewById(R.id.bt_action)
    }

    /**
     * Show a filled sticky notice at bottom
     */
    private fun setPipaStickyCountDownBarNotice(
        displayHtml: String,
        pipaActionParameters: PipaActionParameters
    ) {

        //If it is subscribe-banner then Hide the close button
        layoutBottomSheet.findViewById<View>(R.id.btnClose).setVisibility(
            if ("subscribe-banner" == pipaActionParameters.templateType) View.GONE else View.VISIBLE
        )

        // The notice becomes visible only if preparing the content succeeds; on an exception it
        // keeps its previous visibility.
        try {
            PipaUtils.prepareStickyCountDownAction(
                activity,
                pipaJSActionListener, mWebViewTemplate,
                bottomSheetTitle, bottomSheetAction,
                displayHtml, pipaActionParameters, myEvent, this
            )
            layoutBottomSheet.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setup the webViewTemplate for displaying the pipa template
     */
    private fun initPayWallTemplate() {
        // Starts hidden with JavaScript enabled. PipaTemplateController and PipaUtils receive this
        // view and pipaJSActionListener together.
        mWebViewTemplate = requireView().findViewById(R.id.web_view_pipa_template)
        mWebViewTemplate.visibility = View.GONE
        mWebViewTemplate.webChromeClient = WebChromeClient()
        mWebViewTemplate.settings.javaScriptEnabled = true
        mWebViewTemplate.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
    }

    /**
     * Sends one verification request per product of each purchase, all using the same account,
     * device id and region.
     */
    private fun verifyGooglePurchases(
        purchaseList: List<Purchase>?,
        currentAccount: AccountEntity, regionId: String
    ) {
        purchaseList?.forEach { purchase ->
            for (productId in purchase.getProducts()) {
                val account = currentAccount
                val deviceId = accountManager.getDeviceId()
                val purchaseToken = purchase.getPurchaseToken()
                subscriptionViewModel.verifyGoogleSubscription(
                    account, deviceId, productId, purchase.getPurchaseTime(),
                    purchaseToken, regionId, getCurrentPageAttributes()
                )
            }
        }
    }

    /**
     * Every subscription is checked against the current time from PipaClientV2; a null list gives
     * an empty result.
     */
    private fun getRefreshSubscriptions(playSubscriptions: List<PlaySubscription>?): List<PlaySubscription> {
        val refreshSubsList = ArrayList<PlaySubscription>()
        playSubscriptions?.forEach { playSub ->
            if (playSub.needRefresh(PipaClientV2.now())) {
                refreshSubsList.add(playSub)
            }
        }
        return refreshSubsList
    }

    /**
     * Returns at the first Apple or web subscription; null or empty input gives false.
     */
    private fun hasAppleOrWebSubs(playSubscriptions: List<PlaySubscription>?): Boolean {
        playSubscriptions?.forEach { playSub ->
            if (playSub.isAppleOrWebSubs()) {
                return true
            }
        }
        return false
    }

    /**
     * Last non-null paywall action received, read by onWallDisplayed.
     */
    private var latestPipaAction: PipaViewModel.PipaAction? = null

    /**
     * Hides the notice first so a stale notice never outlives a new evaluation. It returns
     * silently without a cached location or rule and always passes a single "home-page" trigger.
     */
    private fun executePipaRule() {
        resetLayoutState()
        val pageType = "home-page"
        val triggerList = ArrayList<String>()
        triggerList.add(pageType)
        val jsInput: IGeoLocation = subsRepository.cachedLocation.value ?: return
        val cachedRule = mPipaViewModel.cachedRuleResponse ?: return
        mPipaViewModel.executeRule(
            jsInput,
            cachedRule,
            accountManager.getCurrentAccount(),
            accountManager, 0L, "", triggerList
        )
    }

    private fun resetLayoutState() {
        layoutBottomSheet.visibility = View.GONE
    }

    /**
     * On phones, pauses the shared player if this list has not played anything yet; otherwise it
     * lets VideoUtils restore the video holders. Tablets skip video handling entirely.
     */
    override fun
    onVideoContainerVisible() {
        if (!isTablet) {
            if (categoryAdapter.latestPlayedVideoItemPosition == RecyclerView.NO_POSITION) {
                mVideoViewModel.player?.pause()
                return
            }
            VideoUtils.resetVideoViewHolderState(
                videoListConfig, mRecyclerView, categoryAdapter as VideoAdapter, mVideoViewModel, true
            )
        }
    }

    /**
     * Clearing first makes the view re-bind even when it already holds the same player, because
     * PlayerView ignores setting the player it already has.
     */
    override fun attachPlayerToPlayerView(playerView: PlayerView) {
        if (!isTablet) {
            playerView.player = null
            playerView.player = mVideoViewModel.player
        }
    }

    /**
     * Tablets never report a playing video, which matches the other video callbacks doing nothing
     * there.
     */
    override fun isLatestPlayingVideo(article: PostModel, isTrailer: Boolean): Boolean {
        return if (isTablet) false else mVideoViewModel.isLatestPlayingVideo(article, isTrailer)
    }

    /**
     * VideoUtils decides whether pausing is allowed; when it is, the playback position is saved as
     * well.
     */
    override fun onVideoContainerInvisible() {
        if (VideoUtils.canPauseVideo(isTablet, activity)) {
            mVideoViewModel.player?.pause()
            mVideoViewModel.saveVideoPositionToDatabase()
        }
    }

    /**
     * Makes the holder's post the current video, marking it as a trailer when it has a trailer
     * URL, clears the activity's media item and starts playback.
     */
    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (!isTablet) {
            if (viewHolder is BaseVideoViewHolder) {
                mVideoViewModel.setCurrentVideo(
                    viewHolder.post, !viewHolder.post.getTrailerVideoUrl().isNullOrEmpty()
                )
                (activity as? VideoActivity)?.currentMediaItem = null
                mVideoViewModel.player?.play()
            }
            // Recorded even for holders that are not video holders, which onVideoContainerVisible
            // then uses to decide between pausing and restoring.
            categoryAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
        }
    }

    /**
     * Expects a BaseVideoViewHolder and forwards its post as an ordinary item click.
     */
    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        onItemClick((viewHolder as BaseVideoViewHolder).post)
    }

    /**
     * Partner posts open WebViewActivity with empty strings and the label "Partners". Other posts
     * open article detail with a referrer such as "category/12/Sports" for id 12 and name Sports.
     */
    override fun onPostClick(postId: Long, postLink: String) {
        val activity = activity ?: return
        if (mCategoryId == CategoryConfig.NewsCatId.PARTNERS) {
            WebViewActivity.startActivity(
                activity, "", "", "Partners"
            )
        } else {
            (activity as? HomeActivity)?.openArticleDetail(
                postId, articleDetailOnly = false, isFromNotification = false,
                referrerString = String.format("category/%d/%s", mCategoryId, mCategoryName),
                linkUrl = postLink, replaceOldFragment = false,
                enablePaywall = true
            )
        }
    }

    /**
     * Remembered so the share result callback knows which post was shared.
     */
    private var sharedPostId = 0L
    /**
     * Types: 0 toggles a like, 1 shares, 2 opens comments or falls back to a bookmark when
     * comments are off, and 3 bookmarks. The collected labels are tracked at the end, even when
     * the list is empty.
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        val myEventTypeLabels: MutableList<String> = ArrayList()
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)

                // The label is chosen from the count snapshot passed in, so myLike 1 means this
                // click is an unlike.
                val str: String = if (postCount.myLike == 1) "UnlikeClick_" else "LikeClick_"
                myEventTypeLabels.add(str + "ETFeed")
                myEventTypeLabels.add(str + "Total")

                // Only a like (myLike 0) is logged as an element click; unlikes are not.
                if (postCount.myLike == 0) {
                    viewModel.logElementClickedEvent(
                        "LikeButton", "Like",
                        getCurrentPageAttributes().apply { this.post_id = post.postId }
                    )
                }
            }

            2 -> if (post.enableComment) {
                myEventTypeLabels.add("CommentClick_ETFeed")
                myEventTypeLabels.add("CommentClick_Total")
                (activity as? HomeActivity)?.openCommentPage(
                    post.link, post.postId, post.title, postCount.commentCount
                )
            } else {
                bookmarkClick(post, postCount.isBookmarked)
            }

            1 -> {
                myEventTypeLabels.add("ShareClick_ETFeed")
                myEventTypeLabels.add("ShareClick_Total")
                sharedPostId = post.postId
                // Logs action code 2 with the current wall-clock time before the share sheet
                // opens.
                actionLogViewModel.insertAction(
                    2, Calendar.getInstance().getTimeInMillis()
                )
                val intent = Utils.makeShareIntent(
                    post.title, post.link, getString(R.string.download_title)
                )
                // The chooser opens through the launcher, so postShare runs when the user returns.
                shareActivityResultLauncher.launch(Intent.createChooser(intent, null))


                viewModel.logElementClickedEvent(
                    "ShareButton", "Share",
                    getCurrentPageAttributes().apply { this.post_id = post.postId }
                )
            }

            3 -> bookmarkClick(post, postCount.isBookmarked)
        }
        myEvent.trackEvent(myEventTypeLabels)
    }

    /**
     * Registered as a property initializer, which places registration during fragment construction
     * as the Activity Result API requires. postShare runs for any result, including a cancelled
     * share.
     */
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.postShare(sharedPostId)
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post, isBookmarked)
    }

    /**
     * Logged-out users only see the login dialog. Removing a bookmark deletes it, while adding one
     * also downloads the article and logs a Save click.
     */
    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        if (!accountManager.getCurrentAccount().loggedIn) {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
            return
        }
        if (isBookmarked) {
            viewModel.deleteBookmark(post.postId)
        } else {
            viewModel.addBookmark(post)
            viewModel.downloadArticle(Glide.with(this), post.postId)
            viewModel.logElementClickedEvent(
                "SaveButton", "Save",
                getCurrentPageAttributes()
                    .apply { this.post_id = post.postId }
            )
        }
    }

    companion object {
        const val TAG = "CategoryFragment"

        const val EXTRA_CATEGORY_ID = "extra_category_id"
        const val EXTRA_CATEGORY_PATH = "extra_category_path"
        const val EXTRA_CATEGORY_NAME = "extra_category_name"
        const val EXTRA_CATEGORY_URL = "extra_category_url"
    }

    /**
     * Copies the tracker's wall data derived from the latest paywall action, which is null if none
     * has arrived.
     */
    override fun onWallDisplayed() {
        MParticleTracker.paywallData = MParticleTracker.getWallData(latestPipaAction)
    }

    override fun onPageVisible() {
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    /**
     * Both URL fields are reported empty while the URL is still the default.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            primary_category = mCategoryId.toString(),
            primary_category_name = mCategoryName,
            current_url =
            if ("https://www.news.example" == mCategoryUrl) "" else mCategoryUrl,
            page_type = "category",
            clean_url =
            if ("https://www.news.example" == mCategoryUrl) "" else mCategoryUrl
        )
    }

    /**
     * The duration is in whole seconds, for example 95,400 ms since onPageVisible gives 95.
     */
    override fun onStop() {
        super.onStop()

        viewModel.logPageViewEvent(
            postId = -1, categoryId = mCategoryId.toString(),
            categoryName = mCategoryName,
            currentUrl =
            if ("https://www.news.example" == mCategoryUrl) "" else mCategoryUrl,
            cleanUrl =
            if ("https://www.news.example" == mCategoryUrl) "" else mCategoryUrl,
            referrer = "", pageType = "category",
            wallData = wallData,
            duration = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        )
    }

    /**
     * Reflects only what setUserVisible last set; it starts as false.
     */
    override fun isContainerVisible(): Boolean =
        mUserVisible

    override fun setUserVisible(userVisible: Boolean) {
        mUserVisible = userVisible
    }
}
