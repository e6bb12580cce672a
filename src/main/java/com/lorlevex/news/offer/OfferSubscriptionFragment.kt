/*
 * Shows a subscription paywall built from a JSON offer configuration passed in the fragment
 * arguments, and handles purchases made from it. It uses two lists: one holds static content
 * (header, markdown, web view, reviews, footer), the other holds purchasable products whose
 * details come from the billing view model. onViewCreated parses the arguments, fills the SKU list
 * and maps, registers every observer, starts the product queries and builds the static part. A
 * product click records toBuyProductId and toBuyProduct and starts the purchase. When the active
 * subscription list later reports that SKU, tracking fires once per order, and the screen then
 * either claims a reward or closes.
 */
package com.lorlevex.news.offer

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.BillingUtilities
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.api.SubStatus
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.json.RawProduct
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.DisplayUtil
import com.lorlevex.news.utils.FragmentListenerUtil

class OfferSubscriptionFragment : Fragment(),
    OfferViewAdapter.ActionClickListener {
    /**
     * Product ids in configuration order; this list is what querySubscriptionProductDetails
     * receives.
     */
    private val mSkuList = ArrayList<String>()
    /**
     * Maps each product id to its RawProduct configuration. Values are typed Any, so the
     * product-details observer casts them back to RawProduct.
     */
    private val mSkuMap = HashMap<String, Any>()
    /**
     * Parsed from the "offer_parameter" argument in onViewCreated. Because it is lateinit, the
     * arguments must be present: later code reads it without checking.
     */
    private lateinit var offerParameter: RawOfferParameters

    /**
     * Maps each product id to its index in googleOffers. That index becomes the item position, so
     * sorting brings back the configured order.
     */
    private val mSkuMapOrder = HashMap<String, Any>()
    /**
     * Read from the "extra_bool" argument and passed to dialogListener.onCancelDialog when the
     * screen is closed with the back action.
     */
    @JvmField
    var mClosable = false
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    lateinit var accountManager: AccountManager
    /**
     * Latest purchase list received from purchaseUpdateEvent.
     */
    private var currentPurchases: List<Purchase>? = null
    /**
     * List submitted to adapterOffer; a new instance is created on every product-details emission.
     */
    private var offerViewItems: MutableList<OfferViewItem> = ArrayList()
    private lateinit var adapterOffer: OfferViewAdapter
    private lateinit var adapterContent: OfferViewAdapter
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Product details of the last clicked product. BillingUtilities.getPeriod reads its period
     * when an event token has to be built.
     */
    private var toBuySku: ProductDetails? = null
    private var billingClient: BillingClient? = null
    private var regionId: String? = null
    private lateinit var currentAccount: AccountEntity
    @JvmField
    var dialogListener: OfferSubscriptionDialogListener? = null
    private var signUpPromptDialog: AlertDialog? = null
    private var rewardSuccessDialog: AlertDialog? = null
    lateinit var sharedPrefs: SharedPrefs
    lateinit var myEvent: MyEvent

    /**
     * From R.bool.isTablet; when true, a successful purchase also sends the "subscription_tablet"
     * event.
     */
    private var mIsTablet = false

    /**
     * Configuration entry whose productId matches toBuyProductId; set in offerButtonClick.
     */
    private var toBuyProduct: RawProduct? = null
    /**
     * Set on product click; only an active subscription whose sku equals this value ends the
     * purchase flow.
     */
    private var toBuyProductId: String? = null
    /**
     * Becomes true once the bought SKU shows up as active. After that, further active-subscription
     * emissions are ignored, so tracking and the reward claim do not run twice.
     */
    private var mFinishing = false

    //aggregated_content
    private val headerSection = ArrayList<OfferViewItem>()
    /**
     * Review items are kept here so showMoreReview can rebuild the list expanded without reading
     * reviewInfo again.
     */
    private val reviewSection = ArrayList<OfferViewItem>()
    private var contentViewItems: MutableList<OfferViewItem> = ArrayList()
    /**
     * False until showMoreReview runs. While false, createExpandableSection cuts the review
     * section down to four items plus a more button.
     */
    private var mReviewExpanded = false

    // article id, type for tracking
    private var trackingArticleType = 0
    /**
     * Read from EXTRA_ARTICLE_ID and sent, together with trackingArticleType, in the epoch
     * subscription event.
     */
    private var trackingArticleId: String? = null

    /**
     * Registers a back callback tied to this fragment's lifecycle, so system back goes through
     * closeWithAnimation instead of the default pop. The callback is enabled from the start and is
     * removed when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })
    }

    private fun onBackPressed() {
        closeWithAnimation()
    }

    /**
     * Asks the FragmentNavigator found for this fragment to close it by TAG, then tells
     * dialogListener whether the screen was closable. The ?. calls skip either step when the
     * listener is absent.
     */
    private fun closeWithAnimation() {
        val fragmentNavigation = FragmentListenerUtil.findListener(
            FragmentNavigator::class.java, this
        )
        fragmentNavigation?.closeFragment(TAG)
        dialogListener?.onCancelDialog(mClosable)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_offer_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation and used only for the tablet tracking event.
        mIsTablet = resources.getBoolean(R.bool.isTablet)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // regionId stays null until the LiveData first emits. Until then, onPurchasesChanged and
        // showRestorePurchase do nothing.
        val regionViewModel = ViewModelProvider(this)[RegionViewModel::class.java]
        regionViewModel.liveRegionId.observe(viewLifecycleOwner) { id -> regionId = id }
        // These dependencies must be assigned before the observers below run, because those
        // observers use them.
        val serviceLocator = ServiceLocator.getInstance(requireContext())
        accountManager = serviceLocator.accountManager
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        sharedPrefs = serviceLocator.sharedPrefs
        myEvent = serviceLocator.myEvent
        // The account is captured once here. Only the epoch tracking event calls getCurrentAccount
        // again; every other use sees this snapshot.
        currentAccount = accountManager.getCurrentAccount()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // The fragment handles item actions (buy, login, sign up, pages, restore, more reviews)
        // for both adapters.
        val actionClickListener: OfferViewAdapter.ActionClickListener = this

        adapterContent = OfferViewAdapter(
            actionClickListener, myEvent,
            Glide.with(this)
        )
        recyclerView.adapter = adapterContent
        // Without an item animator, submitList swaps rows without change animations.
        recyclerView.itemAnimator = null

        // The decorator receives a negative offset of 150dp less two pixels, together with the
        // holder class of the more-reviews row. For example, if the conversion yields 300, it gets
        // -298.
        val offset = DisplayUtil.convertDpToPixel(150.0f)
        recyclerView.addItemDecoration(
            OverlapItemDecorator(
                -offset + 2,
                OfferViewAdapter.OfferReviewMoreViewHolder::class.java
            )
        )

        val recyclerViewOffer = view.findViewById<RecyclerView>(R.id.recycler_view_offers)
        adapterOffer = OfferViewAdapter(
            actionClickListener, myEvent,
            Glide.with(this)
        )
        recyclerViewOffer.adapter = adapterOffer
        recyclerViewOffer.itemAnimator = null
        val gson = Gson()
        // If no arguments are given, offerParameter is never assigned, and the googleOffers loop
        // below fails on the uninitialized property.
        val bundle = arguments
        if (bundle != null) {
            offerParameter = gson.fromJson(
                bundle.getString(
                    "offer_parameter",
                    ""
                ), RawOfferParameters::class.java
            )
            mClosable = bundle.getBoolean("extra_bool")
            trackingArticleType = bundle.getInt(
                "extra_post_type", 0
            )
            trackingArticleId = bundle.getString(
                EXTRA_ARTICLE_ID
            )
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.loadingProgressBar)
        // The fragment instance can outlive its view, so the lists are cleared before refilling;
        // otherwise a recreated view would add duplicate ids.
        mSkuList.clear()
        mSkuMap.clear()
        mSkuMapOrder.clear()
        var i = 0
        // Walks the offers in configuration order, storing each offer track id for
        // MParticleTracker and filling the list, config map and order index. For offers [A, B], A
        // gets 0 and B gets 1. A repeated id is added to the list twice, but its map and index
        // entries keep only the later offer.
        for (subscription in offerParameter.googleOffers ?: emptyList()) {
            MParticleTracker.offerTrackIdMap[subscription.productId] = subscription.offerTrackId
            mSkuList.add(subscription.productId)
            mSkuMap[subscription.productId] = subscription
            mSkuMapOrder[subscription.productId] = i
            i++
        }
        billingViewModel =
            ViewModelProvider(this)[BillingViewModel::class.java]
        subscriptionViewModel =
            ViewModelProvider(this)[SubscriptionViewModel::class.java]
        // Only response codes other than OK are logged, together with the current page attributes.
        billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(
            viewLifecycleOwner
        ) { newPurchaseBillingResponseCode ->
            if (newPurchaseBillingResponseCode != BillingClient.BillingResponseCode.OK) {
                billingViewModel.logSubscriptionErrorEvent(
                    newPurchaseBillingResponseCode,
                    currentPageAttributes
                )
            }
        }
        // The progress bar stays visible until the first product-details emission hides it.
        progressBar.visibility = View.VISIBLE
        // Refreshes owned subscriptions, then asks for details of every configured product id.
        billingClientLifecycle.querySubscriptions()
        billingViewModel.querySubscriptionProductDetails(mSkuList)
        val benefits = offerParameter.benefits
        // When both benefits and images are null or empty, the default title, subtitle and local
        // slide images are used. A configuration with only products therefore still shows a
        // header.
        val noOfferAndNoBenefits =
            (benefits == null || benefits.size == 0) && (offerParameter
                .images == null || offerParameter.images.size == 0)
        if (noOfferAndNoBenefits) {
            offerParameter.titleText = getString(R.string.offer_title)
            offerParameter.titleSubText = getString(R.string.offer_subtitle)
            if (offerParameter.images == null) {
                offerParameter.images = ArrayList()
            }
            val localImages = resources.getStringArray(R.array.offer_slide_default)
            for (localImage in localImages) {
                offerParameter.images
                    .add(RawOfferParameters.RawImage(localImage))
            }
        }
        // Replaced with an empty list so later code can read benefits without a null check.
        if (offerParameter.benefits == null) {
            offerParameter.benefits = ArrayList()
        }

        // Each emission rebuilds the offer list from scratch. Keys whose details are null are
        // skipped, and keys with no configuration produce no item. An item's position is its
        // configured index, or the current item count when the id has no index.
        billingViewModel.skusWithProductDetails.observe(
            viewLifecycleOwner
        ) { skusWithSkuDetails ->
            progressBar.visibility = View.GONE
            offerViewItems = ArrayList()
            val items = ArrayList<OfferViewItem>()
            for (skuDetailsKey in skusWithSkuDetails.keys) {
                val skuDetails = skusWithSkuDetails[skuDetailsKey] ?: continue
                val subConfig = mSkuMap[skuDetailsKey] as RawProduct?
                var position: Int
                val orderKey = mSkuMapOrder[skuDetailsKey]
                if (orderKey == null) {
                    position = items.size

                } else {
                    position = orderKey as Int
                }
                if (subConfig != null) {
                    val style = subConfig.style
                    // The configuration can only switch the intro offer on. When allowIntro() is
                    // false, the value falls back to
                    // billingClientLifecycle.emptyHistorySubscription().
                    val allowIntro = if (subConfig.allowIntro()) subConfig.allowIntro() else billingClientLifecycle.emptyHistorySubscription()
                    val title = subConfig.title
                    val highlight = subConfig.highLight
                    val rewardTitle = subConfig.rewardTitle
                    val badge = subConfig.badge
                    val btText = subConfig.buttonText
                    val btTextColor = subConfig.buttonTextColor
                    val bgColor = subConfig.bgColor
                    val item = OfferViewItem(
                        position,
                        OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT, style, skuDetailsKey, skuDetails,
                        allowIntro, title, highlight, rewardTitle, badge, btText, btTextColor, bgColor
                    )
                    // Top-style products use a separate view type; all other fields stay the same.
                    if (subConfig.isStyleTop) item.type =
                        OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE
                    items.add(item)
                }
                FL.d(TAG, "AAA $skuDetails")
            }
            // The cancel text is added as a small centered text item after the products.
            if (!TextUtils.isEmpty(offerParameter.cancelText)) {
                val text = offerParameter.cancelText
                items.add(
                    OfferViewItem(
                        OfferViewItem.ITEM_CENTER_TEXT_SMALL, text
                    )
                )
            }
            // Sorted by OfferViewItem's natural ordering, in which product items carry their
            // configured index as position.
            items.sort()
            offerViewItems.addAll(items)
            adapterOffer.submitList(offerViewItems)
        }

        // Each purchase update is stored and sent for server verification, once the region id is
        // known.
        billingClientLifecycle.purchaseUpdateEvent
            .observe(viewLifecycleOwner) { purchaseList ->
                currentPurchases = purchaseList
                onPurchasesChanged(purchaseList, regionId)
            }

        // Open the subscriptions page of the Google Play Store.
        billingViewModel.openPlayStoreSubscriptionsEvent
            .observe(viewLifecycleOwner) { skuId: String? ->
                FL.d(
                    TAG,
                    "Viewing subscriptions on the Google Play Store, already bought"
                )
                // Without a sku, the general subscriptions page of the Google Play Store opens.
                // With a sku, the URL also carries the app's package name and that sku.
                val url: String?
                if (skuId == null) {
                    url = "https://play.google.com/store/account/subscriptions"
                } else {
                    url = String.format(
                        "https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        requireActivity().applicationContext.packageName, skuId
                    )
                }
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                startActivity(intent)
            }

        // purchased successfully and notify active subscriptions changed
        billingViewModel.activeSubscriptionList
            .observe(viewLifecycleOwner) { activeSubscriptions: List<PlaySubscription?>? ->
                val playSubscriptions: List<PlaySubscription?> = activeSubscriptions ?: emptyList()
                // Ignores emissions after the bought subscription has already been handled.
                if (mFinishing) {
                    FL.d(
                        TAG, "AAA billingViewModel subscriptions changed BUT will finishing"
                    )
                    return@observe
                }
                FL.d(
                    TAG,
                    "AAA billingViewModel subscriptions changed " + playSubscriptions.size + " tobuy: " + toBuyProductId
                )
                // The pre-increment loop visits indexes 0 to size - 1; null entries are skipped.
                var i2 = -1
                while (++i2 < playSubscriptions.size) {
                    val playSubscription = playSubscriptions[i2] ?: continue
                    // Only a subscription that is ACTIVE or NOT_SURE at the current time and
                    // matches toBuyProductId continues; all others are ignored.
                    val active = playSubscription.isActive(PipaClientV2.now())
                    if ((active == SubStatus.NOT_SURE || active == SubStatus.ACTIVE)
                        && toBuyProductId != null && toBuyProductId == playSubscription.sku
                    ) {
                        // All purchase tracking depends on this feature flag; the reward and close
                        // steps below run either way.
                        if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
                            val lastOrderId: String =
                                sharedPrefs.lastSubOrderId
                            // Tracks an order only if its id does not contain ".." and differs
                            // from the last stored order id. Because the id is stored at the end,
                            // each order is tracked at most once. A null order id passes both
                            // checks.
                            if (playSubscription.orderId?.contains("..") != true && lastOrderId != playSubscription.orderId) {
                                // Period of the clicked product; it stays null if no product was
                                // clicked in this fragment.
                                val period = toBuySku?.let { BillingUtilities.getPeriod(it) }
                                // Uses the configured eventPurchase if there is one; otherwise a
                                // token is built from the period. At purchase time the flags are
                                // false, false, while offerButtonClick passes true, false.
                                var eventPurchase: String?
                                if (toBuyProduct == null) {
                                    eventPurchase = ""
                                } else {
                                    eventPurchase = toBuyProduct!!.eventPurchase ?: ""
                                }
                                if (eventPurchase!!.isEmpty()) {
                                    val eventToken =
                                        MyEvent.getEventToken(period, false, false)
                                    eventPurchase = eventToken
                                }
                                // Success subscription tokens get the full event with currency,
                                // price in micros, title and period; other tokens get only product
                                // and order id.
                                if (MyEvent.isSuccessSubscriptionEventTracking(
                                        eventPurchase
                                    )
                                ) {
                                    myEvent.trackEvent(
                                        eventPurchase, toBuyProductId,
                                        playSubscription.orderId,
                                        playSubscription.priceCurrencyCode,
                                        playSubscription.priceAmountMicros,
                                        playSubscription.subscriptionTitle, playSubscription.period
                                    )
                                } else {
                                    myEvent.trackEvent(
                                        eventPurchase,
                                        toBuyProductId,
                                        playSubscription.orderId
                                    )
                                }
                                if (mIsTablet) myEvent.trackEvent(
                                    "subscription_tablet",
                                    playSubscription.sku,
                                    playSubscription.orderId
                                )
                                // Sent for every tracked order, alongside whichever purchase event
                                // was chosen above.
                                myEvent.trackEvent(
                                    "subscription_complete",
                                    playSubscription.sku,
                                    playSubscription.orderId,
                                    playSubscription.priceCurrencyCode,
                                    playSubscription.priceAmountMicros,
                                    playSubscription.subscriptionTitle, playSubscription.period
                                )
                                // The device id and a freshly read username are sent with the
                                // article type and id taken from the arguments.
                                val deviceId: String =
                                    accountManager.getOrCreateDeviceId()
                                myEvent.trackEpochBaseBookSubscriptionEvent(
                                    "android_app_subscription",
                                    deviceId,
                                    accountManager.getCurrentAccount().username,
                                    playSubscription.orderId, toBuyProductId,
                                    trackingArticleType,
                                    trackingArticleId
                                )
                                // Storing the order id here blocks the same order from being
                                // tracked again.
                                sharedPrefs.putLastValidatedSubOrder(
                                    playSubscription.orderId
                                )
                            }
                        }
                        FL.d(
                            TAG,
                            "AAA call postSubscribeAction: " + currentAccount.username
                        )
                        // The auth token is logged only as present or missing.
                        FL.d(
                            TAG,
                            "AAA call postSubscribeAction: auth token " +
                                if (TextUtils.isEmpty(currentAccount.authToken)) "missing" else "present"
                        )
                        FL.d(TAG, "AAA call postSubscribeAction: " + playSubscription.orderId)
                        FL.d(
                            TAG,
                            "AAA call postSubscribeAction: " + toBuyProduct?.campaign
                        )
                        // Set before branching, so both the reward path and the close path stop
                        // later emissions. A reward is claimed only when the bought product has
                        // both a non-empty campaign and a non-empty rewardType.
                        mFinishing = true
                        // request reward
                        if (!TextUtils.isEmpty(toBuyProduct?.campaign) && !TextUtils.isEmpty(
                                toBuyProduct?.rewardType
                            )
                        ) {
                            val event = accountManager.postSubscribeAction(
                                requireContext(),
                                currentAccount.authToken,
                                toBuyProduct?.rewardType, toBuyProduct?.campaign,
                                playSubscription.orderId
                            )
                            // A null result is ignored. isRequested shows the success dialog; a
                            // positive processTime shows the sign-up prompt; any other result
                            // shows an error message.
                            event.observe(
                                viewLifecycleOwner
                            ) { postSubAction ->
                                if (postSubAction == null) return@observe
                                if (postSubAction.isRequested) {
                                    FL.d(
                                        TAG, "AAA request claim success"
                                    )
                                    showRewardSuccessDialog()
                                } else if (postSubAction.processTime > 0) {
                                    FL.d(
                                        TAG, "AAA not logged in or signed up"
                                    )
                                    showSignupDialog()
                                } else {
                                    // failed
                                    MessageDialog.newInstance("There was an error when requesting gift card")
                                        .show(
                                            requireActivity().supportFragmentManager,
                                            "message"
                                        )
                                }
                            }
                            // In the reward path the fragment stays open; the dialogs pop the back
                            // stack when the user answers them.
                            return@observe
                        }

                        // dismiss dialog
                        val fragmentNavigation =
                            FragmentListenerUtil.findListener(
                                FragmentNavigator::class.java,
                                this
                            )
                        fragmentNavigation?.closeFragment(TAG)

                        return@observe
                    }
                }
            }
        // Shows "restored" when the update count is above zero, otherwise "no purchases". A null
        // emission fails on the !! operator.
        val observer: Observer<Int?> = Observer<Int?> { numSubscriptions ->
            if (numSubscriptions!! > 0) {
                Toast.makeText(
                    requireContext(), R.string.offer_purchase_restored,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    requireContext(), R.string.subs_no_android_purchases,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        subscriptionViewModel.subscriptionsUpdated.observe(viewLifecycleOwner, observer)
        // Runs right after the observers are registered, so the product-details value it checks
        // may still be unset.
        initPaywallStaticPart()
    }

    /**
     * Rebuilds the static content list in this order: header items, divider, markdown, web view,
     * collapsed reviews, and a footer. If product details are still missing or empty, the offer
     * list gets only the cancel text, so the user can dismiss the screen. The product-details
     * observer replaces that list once details arrive.
     */
    private fun initPaywallStaticPart() {
        contentViewItems = ArrayList()
        // When restore is configured at the top, a divider and the login/restore row come first,
        // and the short footer is used at the end.
        headerSection.clear()
        // header section
        if (offerParameter.isRestoreAppStoreTop) {
            headerSection.add(OfferViewItem(OfferViewItem.ITEM_DIVIDER))
            headerSection.add(OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE))
        }
        if (!TextUtils.isEmpty(offerParameter.titleText)) {
            headerSection.add(
                OfferViewItem(
                    OfferViewItem.ITEM_TITLE_WITH_LOGO,
                    offerParameter.titleText
                )
            )
        }
        if (!TextUtils.isEmpty(offerParameter.titleSubText)) {
            headerSection.add(
                OfferViewItem(
                    OfferViewItem.ITEM_SUBTITLE,
                    offerParameter.titleSubText
                )
            )
        }
        // Picks the image view type. Null images give slides. Exactly one image gives a large
        // image when both title and subtitle are empty, otherwise a middle image. Zero or several
        // images give slides. For example, one image with a title gives the middle image.
        val singleImage = 1 == offerParameter.images?.size
        val imageViewType: Int
        imageViewType = if (offerParameter.images == null) {
            OfferViewItem.ITEM_HEADER_SLIDES
        } else if (singleImage) {
            if (android.text.TextUtils.isEmpty(offerParameter.titleText)) if (android.text.TextUtils.isEmpty(
                    offerParameter.titleSubText
                )
            ) OfferViewItem.ITEM_HEADER_LARGE_IMAGE else OfferViewItem.ITEM_HEADER_MIDDLE_IMAGE
            else OfferViewItem.ITEM_HEADER_MIDDLE_IMAGE
        } else {
            OfferViewItem.ITEM_HEADER_SLIDES
        }
        // Only the single-image types get a URL, taken from the first image. Slides get null and
        // use the whole image list.
        val imageUrl =
            if (imageViewType != OfferViewItem.ITEM_HEADER_SLIDES) offerParameter.images[0].url else null

        headerSection.add(
            OfferViewItem(
                imageViewType,
                imageUrl, offerParameter.images
            )
        )
        if (offerParameter.paragraphs != null) {
            if (offerParameter.paragraphs
                    .size > 0
            ) for (paragraph in offerParameter.paragraphs) {
                // Paragraphs with empty text are skipped; size and font colour are passed through
                // unchanged.
                if (!android.text.TextUtils.isEmpty(paragraph.text)) {
                    headerSection
                        .add(
                            OfferViewItem(
                                OfferViewItem.ITEM_TEXT_PARAGRAPH,
                                paragraph.text,
                                paragraph.size,
                                paragraph.fontColor
                            )
                        )
                }
            }
        }
        if (offerParameter.benefits != null) {
            if (offerParameter.benefits
                    .size > 0
            ) {
                // The benefits title is added only when it is non-empty and there is at least one
                // benefit.
                if (!android.text.TextUtils.isEmpty(offerParameter.benefitsTitle)) headerSection
                    .add(
                        OfferViewItem(
                            OfferViewItem.ITEM_CONTENT_HEADER_2,
                            offerParameter.benefitsTitle
                        )
                    )
                for (benefit in offerParameter.benefits) {
                    headerSection.add(
                        OfferViewItem(
                            OfferViewItem.ITEM_BENEFIT_CHECK,
                            benefit.text
                        )
                    )
                }
            }
        }
        if (headerSection.size > 0) {
            contentViewItems .addAll(headerSection)
            contentViewItems .add(OfferViewItem(OfferViewItem.ITEM_DIVIDER))
        }
        // markdown
        if (offerParameter.markdown != null) {
            contentViewItems .add(
                OfferViewItem(
                    OfferViewItem.ITEM_MARKDOWN_WEBVIEW,
                    offerParameter.markdown
                )
            )
        }
        if (offerParameter.webView != null) {
            contentViewItems .add(
                OfferViewItem(
                    OfferViewItem.ITEM_WEBVIEW, offerParameter
                        .webView
                )
            )
        }
        // Reviews are shown only when reviewInfo exists and has at least one review. The section
        // is a header with title, count and score, followed by one item per review.
        reviewSection.clear()
        // review
        if (offerParameter.reviewInfo != null) {
            if (offerParameter.reviewInfo.reviews
                    .size > 0
            ) {
                val item = offerParameter.reviewInfo
                reviewSection.add(
                    OfferViewItem(
                        OfferViewItem.ITEM_CONTENT_REVIEW_HEADER,
                        item.title, item.count, item.score
                    )
                )
                for (review in item.reviews) {
                    reviewSection
                        .add(
                            OfferViewItem(
                                OfferViewItem.ITEM_CONTENT_REVIEW_ITEM,
                                review.author, review.text
                            )
                        )
                }
                // Uses mReviewExpanded, which is false on first build, so long review sections
                // start collapsed.
                contentViewItems.addAll(createExpandableSection(reviewSection, mReviewExpanded))
            }
        }

        if (!offerParameter.isRestoreAppStoreTop) {
            contentViewItems.add(
                OfferViewItem(OfferViewItem.ITEM_FOOTER)
            )
        } else {
            contentViewItems.add(
                OfferViewItem(OfferViewItem.ITEM_FOOTER_SHORT)
            )
        }
        adapterContent.submitList(contentViewItems)

        // disable all to buy if no inventory?
        val SubsSkusWithSkuDetails: Map<String, ProductDetails>? = billingViewModel.skusWithProductDetails.value
        // When details are missing or empty, at least the cancel text is offered as a way out.
        if (SubsSkusWithSkuDetails == null || SubsSkusWithSkuDetails.isEmpty()) {
            // enable CANCEL at least
            if (!TextUtils.isEmpty(offerParameter.cancelText)) {
                val offerViewItems: MutableList<OfferViewItem> =
                    ArrayList()
                offerViewItems.add(
                    OfferViewItem(
                        OfferViewItem.ITEM_CENTER_TEXT_SMALL,
                        offerParameter.cancelText
                    )
                )
                adapterOffer.submitList(offerViewItems)
            }
        }
    }

    /**
     * Handle purchases for subscriptions.
     * @param purchases current purchases
     */
    private fun onPurchasesChanged(purchases: List<Purchase>?, regionId: String?) {
        // Does nothing until both the purchase list and the region id are known. A purchase update
        // that arrives before the region id is not retried here.
        if (purchases == null || regionId == null) return

        // clear recent node cache
        PipaClientV2.resetCachedNodeResult()
        verifyGooglePurchases(purchases, regionId)
    }

    /**
     * When collapsed and there are more than PAGE_SIZE items, returns the first four items plus a
     * more button; otherwise it returns all items. The review header counts toward the four: a
     * header with 5 reviews is 6 items, so collapsed it shows the header, 3 reviews and the more
     * button.
     */
    private fun createExpandableSection(
        items: List<OfferViewItem>,
        expanded: Boolean
    ): List<OfferViewItem> {
        val sectionItems: MutableList<OfferViewItem> = ArrayList()
        val PAGE_SIZE = 4
        // expandable logic here
        if (!expanded && items.size > PAGE_SIZE) {
            for (i in items.indices) {
                sectionItems.add(items[i])
                // check and break
                if (i >= PAGE_SIZE - 1) {
                    break
                }
            }
            // add more button here
            sectionItems.add(OfferViewItem(OfferViewItem.ITEM_CONTENT_REVIEW_MORE))
        } else {
            sectionItems.addAll(items)
        }
        return sectionItems
    }

    /**
     * Any dialog already showing is dismissed first, so only one is on screen. The dialog cannot
     * be cancelled, and OK pops the back stack to leave the paywall.
     */
    private fun showRewardSuccessDialog() {
        if (rewardSuccessDialog != null && rewardSuccessDialog!!.isShowing) rewardSuccessDialog!!
            .dismiss()
        rewardSuccessDialog = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogStyle
        )
            .setTitle(R.string.offer_reward_title_subscribe)
            .setMessage(R.string.offer_reward_check_email)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .create()
        rewardSuccessDialog?.show()
    }

    /**
     * OK opens sign-up when hosted by HomeActivity. Both buttons pop the back stack, and the
     * dialog cannot be cancelled by tapping outside.
     */
    private fun showSignupDialog() {
        if (signUpPromptDialog != null && signUpPromptDialog!!.isShowing) signUpPromptDialog!!
            .dismiss()
        signUpPromptDialog = MaterialAlertDialogBuilder(
            requireContext(), R.style.AlertDialogStyle
        )
            .setTitle(R.string.offer_reward_title_subscribe)
            .setMessage(R.string.offer_reward_signup_2_receive)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // then do sign up
                val activity = requireActivity()
                if (activity is HomeActivity) {
                    activity.openSignupFragment()
                }
                parentFragmentManager.popBackStack()
            }
            .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .create()
        signUpPromptDialog?.show()
    }

    /**
     * Check whether any of the purchases still needs to be acknowledged.
     * @param purchases current purchases
     * @return true when it should
     */
    private fun isShouldAcknowledge(purchases: List<Purchase>): Boolean {
        // Returns true at the first unacknowledged purchase; an empty list gives false.
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) return true
        }
        return false
    }

    /**
     * Send purchase to server for verification
     * @param purchases new purchases from Google
     */
    private fun verifyGooglePurchases(purchases: List<Purchase>, regionId: String) {
        // Sends one verification per product in each purchase, each using the purchase's token and
        // purchase time. A purchase with two products causes two calls.
        for (purchase in purchases) {
            for (sku in purchase.products) {
                val token: String = purchase.purchaseToken
                subscriptionViewModel.verifyGoogleSubscription(
                    currentAccount, accountManager
                        .deviceId, sku, purchase.purchaseTime, token, regionId,
                    currentPageAttributes
                )
            }
        }
    }

    /**
     * Acknowledge that a purchase was completed.
     * @param purchases current purchases
     */
    private fun acknowledgePurchases(purchases: List<Purchase>) {
        // Only unacknowledged purchases are acknowledged, identified by their token and first
        // product id.
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) {
                billingClientLifecycle.acknowledgePurchase(
                    purchase.purchaseToken,
                    purchase.products[0]
                )
            }
        }
    }

    /**
     * Records the clicked product and starts the purchase flow. It then finds the matching
     * configuration and tracks a purchase-start event. The recorded fields are what the
     * active-subscription observer later matches against.
     */
    override fun offerButtonClick(
        productDetails: ProductDetails, offerToken: String?,
        oldProductId: String?, elementType: String
    ) {
        // Set before the purchase flow starts, so the active-subscription observer can match the
        // result.
        toBuyProductId = productDetails.getProductId()
        toBuySku = productDetails
        billingViewModel.buySimple(
            requireActivity(), productDetails, offerToken, oldProductId,
            currentPageAttributes
        )
        // record product
        for (subConfig in offerParameter.googleOffers ?: emptyList()) {
            // If the id appears more than once in googleOffers, the last matching entry wins.
            if (toBuyProductId == subConfig.productId) {
                toBuyProduct = subConfig
            }
        }

        val period = toBuySku?.let { BillingUtilities.getPeriod(it) }
        // The configured eventPurchase takes priority. Otherwise a token is built with flags true,
        // false, which differ from the false, false used when the purchase completes.
        var eventPurchase: String?
        if (toBuyProduct == null) {
            eventPurchase = ""
        } else {
            eventPurchase = toBuyProduct!!.eventPurchase ?: ""
        }
        if (eventPurchase!!.isEmpty()) {
            val eventToken = MyEvent.getEventToken(period, true, false)
            eventPurchase = eventToken
        }
        myEvent.trackEvent(eventPurchase)
    }

    /**
     * Recomputed on each access. It returns the host activity's attributes when the activity is a
     * PageTracker with non-null attributes, and otherwise a new PageTrackingAttributes.
     */
    private val currentPageAttributes: PageTrackingAttributes
        get() {
            val activity: Any? = activity
            if (activity is PageTracker) {
                val attrs = (activity as PageTracker).currentPageAttributes
                if (attrs != null) {
                    return attrs;
                }
            }
            return PageTrackingAttributes()
        }

    /**
     * Only works inside HomeActivity. It closes this screen by TAG, then opens the profile or the
     * login page based on the account captured in onViewCreated.
     */
    override fun showLogin() {
        val activity = requireActivity()
        if (activity is HomeActivity) {
            activity.back(TAG)
            if (currentAccount.loggedIn) {
                activity.openUserProfilePage()
            } else {
                activity.openLoginPage()
            }
        }
    }

    override fun showSignUp() {
        showSignupDialog()
    }

    override fun showPage(id: Long, title: String) {
        val activity = requireActivity()
        if (activity is HomeActivity) {
            activity.openSettingPageFragment(id, title)
        }
    }

    /**
     * Null purchases do nothing, and an empty list shows the no-purchases toast. Otherwise, only
     * when the region id is known, every purchase is sent for verification. The restored toast
     * appears as soon as those calls are issued.
     */
    override fun showRestorePurchase() {
        val purchases = billingClientLifecycle.purchases.value
        if (purchases == null) return
        if (purchases.isEmpty()) {
            Toast.makeText(
                requireContext(), R.string.subs_no_android_purchases,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // restore
            if (regionId != null) {
                verifyGooglePurchases(purchases, regionId ?: "")
                Toast.makeText(
                    requireContext(), R.string.offer_purchase_restored,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Rebuilds the content list in the same order as initPaywallStaticPart, but with reviews
     * expanded. A new list instance is built rather than the old one being changed. When there
     * were no reviews, reviewSection is empty and adds nothing.
     */
    override fun showMoreReview() {
        contentViewItems = ArrayList()
        contentViewItems.addAll(headerSection)
        if (headerSection.size > 0) contentViewItems.add(OfferViewItem(OfferViewItem.ITEM_DIVIDER))
        if (offerParameter.markdown != null) {
            contentViewItems.add(OfferViewItem(OfferViewItem.ITEM_MARKDOWN_WEBVIEW, offerParameter.markdown))
        }
        if (offerParameter.webView != null) {
            contentViewItems.add(OfferViewItem(OfferViewItem.ITEM_WEBVIEW, offerParameter.webView))
        }
        // Stays true for this fragment instance, so a later rebuild also shows all reviews.
        mReviewExpanded = true
        contentViewItems.addAll(
            createExpandableSection(
                reviewSection,
                mReviewExpanded
            )
        )
        contentViewItems.add(OfferViewItem(if (!offerParameter.isRestoreAppStoreTop) OfferViewItem.ITEM_FOOTER else OfferViewItem.ITEM_FOOTER_SHORT))
        adapterContent.submitList(contentViewItems)
    }

    /**
     * Dismisses any dialog still showing before the fragment is destroyed, so it does not outlive
     * its host window.
     */
    override fun onDestroy() {
        if (signUpPromptDialog != null && signUpPromptDialog!!.isShowing) signUpPromptDialog!!
            .dismiss()
        if (rewardSuccessDialog != null && rewardSuccessDialog!!.isShowing) rewardSuccessDialog!!
            .dismiss()
        super.onDestroy()
    }

    /**
     * TAG identifies this fragment to closeFragment and HomeActivity.back; EXTRA_ARTICLE_ID is the
     * argument key read for tracking.
     */
    companion object {
        const val TAG: String = "OfferSubscriptionFragment"
        const val EXTRA_ARTICLE_ID: String = "extra_article_id"
        const val EXTRA_ARTICLE_TITLE: String = "extra_article_title"
    }
}
