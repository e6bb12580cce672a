/*
 * Shows the onboarding paywall page: a scrolling content list (title, images or an auto-advancing
 * slide pager, paragraphs, benefits, markdown and web views, reviews) and a second list of
 * products to buy, both built from the offer parameters held by the parent fragment's
 * OnboardViewModel. The product ids are copied into the shared Const.Billing collections. Those
 * collections then map each ProductDetails returned by billing back to its RawProduct and its
 * place in the list. Taps on rows come back through the ActionClickListener methods: a buy tap
 * records the chosen product and starts the purchase flow, and purchase updates are sent to the
 * server for verification. When a matching active subscription shows up, tracking events fire once
 * per order id, and the first active subscription moves the parent onboarding to its next page.
 */
package com.lorlevex.news.features.onboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorlevex.R
import com.lorlevex.databinding.FragmentOnboardOfferBinding
import com.lorlevex.news.Const
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.BillingUtilities
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.account.OnboardOfferSlideFragment
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.OfferViewAdapter
import com.lorlevex.news.offer.OfferViewItem
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.api.SubStatus
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.json.RawProduct
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import java.util.Timer
import java.util.TimerTask

class OnboardOfferFragment : Fragment(), OfferViewAdapter.ActionClickListener {
    companion object {
        const val TAG = "OnboardOfferFragment"
    }

    /**
     * Set in onCreateView; the binding getter below throws if it is read while this is null.
     */
    private var _binding: FragmentOnboardOfferBinding? = null

    val binding get() = _binding!!
    private lateinit var onboardViewModel: OnboardViewModel
    private lateinit var offerParameter: RawOfferParameters
    private var regionId: String? = null
    private var currentAccount: AccountEntity? = null
    /**
     * Set by offerButtonClick, together with toBuyRawProduct and toBuyProductId. The active
     * subscription observer reads them to pick the purchase event and to match the bought product.
     */
    private var toBuySku: ProductDetails? = null
    private var toBuyRawProduct: RawProduct? = null
    private var toBuyProductId: String? = null
    lateinit var accountManager: AccountManager
    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var subsRepository: SubsRepository
    lateinit var myEvent: MyEvent
    lateinit var sharedPrefs: SharedPrefs
    /**
     * Created only when a titled multi-slide pager is shown, and cancelled in onDestroyView.
     */
    private var slideTimer: Timer? = null
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private var currentPurchases: List<Purchase?>? = null
    private lateinit var adapterOffer: OfferViewAdapter
    private lateinit var adapterContent: OfferViewAdapter
    /**
     * Rows for adapterOffer. Rebuilt as a fresh list by initOfferStaticPart and again each time
     * product details arrive.
     */
    private var offerViewItems: ArrayList<OfferViewItem?>? = ArrayList()
    /**
     * Rows for adapterContent. Rebuilt as a fresh list by initOfferStaticPart and showMoreReview.
     */
    private var contentViewItems: ArrayList<OfferViewItem?>? = ArrayList()
    /**
     * Kept as fields so showMoreReview can rebuild the content list without building the header
     * and review rows again.
     */
    private val headerSection = ArrayList<OfferViewItem>() // reuse
    private val reviewSection = ArrayList<OfferViewItem>() // reuse
    /**
     * Read from a resource boolean; when true, an extra "subscription_tablet" event is sent after
     * a purchase.
     */
    private var mIsTablet = false
    /**
     * Becomes true once a subscription for the product being bought is seen. After that, later
     * changes to the subscription list are ignored.
     */
    private var mFinishing = false
    /**
     * Set by showMoreReview, so any later build by initOfferStaticPart keeps the reviews expanded.
     */
    private var mReviewExpanded = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentOnboardOfferBinding.inflate(inflater, container, false)
        mIsTablet = resources.getBoolean(R.bool.isTablet)
        return binding.root
    }

    /**
     * Stops the slide timer so no more page advances are scheduled after the view goes away.
     */
    override fun onDestroyView() {
        if (slideTimer != null) {
            slideTimer!!.cancel()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // regionId stays null until the activity's RegionViewModel emits. The restore link and
        // purchase verification do nothing while it is null.
        ViewModelProvider(requireActivity()).get(RegionViewModel::class.java)
            .liveRegionId.observe(viewLifecycleOwner
            ) { s: String? -> regionId = s }
        // Dependencies come from ServiceLocator and must be set before the observers below use
        // them.
        val serviceLocator = ServiceLocator.getInstance(requireContext())
        accountManager = serviceLocator.accountManager
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        subsRepository = serviceLocator.subscriptionRepository
        myEvent = serviceLocator.myEvent
        sharedPrefs = serviceLocator.sharedPrefs
        ViewModelProvider(requireActivity())[AccountViewModel::class.java].liveCurrentAccount
            .observe(viewLifecycleOwner
            ) { accountEntity: AccountEntity? -> currentAccount = accountEntity }
        // The view models have different scopes: SubscriptionViewModel belongs to this fragment,
        // OnboardViewModel to the parent fragment, and BillingViewModel (below) to the activity.
        subscriptionViewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        onboardViewModel = ViewModelProvider(requireParentFragment())[OnboardViewModel::class.java]
        // The UI state is read once here, not observed. If it holds no offer parameters, none of
        // the setup below runs, and offerParameter and the adapters stay uninitialized.
        val state = onboardViewModel.uiState.value
        val stateOfferParameter = state?.offerParameter
        if (stateOfferParameter != null) {
            offerParameter = stateOfferParameter
            // Counts one more opening of the subscription page each time a view is created with
            // offer parameters.
            onboardViewModel.subsPageOpenCount = onboardViewModel.subsPageOpenCount + 1
            val ab = onboardViewModel.wallABTestId
            MParticleTracker.paywallData = WallData(
                "soft", "onboarding", "pay", wallAbtestTestId = ab)
            // The shared SKU collections are emptied before refilling, so ids from an earlier
            // offer do not stay. For example, googleOffers [A, B, C] leaves SKU_LIST [A, B, C] and
            // SKU_MAP_ORDER A=0, B=1, C=2.
            Const.Billing.SKU_LIST.clear()
            Const.Billing.SKU_MAP.clear()
            Const.Billing.SKU_MAP_ORDER.clear()
            var i = 0
            for (product in offerParameter.googleOffers ?: emptyList()) {
                MParticleTracker.offerTrackIdMap[product.productId] = product.offerTrackId
                Const.Billing.SKU_LIST.add(product.productId)
                Const.Billing.SKU_MAP[product.productId] = product
                Const.Billing.SKU_MAP_ORDER[product.productId] = i++
            }
            // The spinner stays visible until skusWithProductDetails delivers a result.
            binding.loadingProgressBar.visibility = View.VISIBLE
            val checkboxContent = getString(R.string.restore_app_purchase_content)
            val checkboxText = getString(R.string.restore_purchase)
            // The span covers the restore phrase where it appears inside the longer content
            // string. A tap on it opens the restore flow only once regionId is known.
            val startIndex = checkboxContent.indexOf(checkboxText)
            val ss = SpannableString(checkboxContent)
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (regionId != null) {
                        showRestorePurchase()
                    }
                }
            }, startIndex, startIndex + checkboxText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue_700)),
                startIndex,
                startIndex + checkboxText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Both lists use OfferViewAdapter, with this fragment as the click listener. Item
            // animations are turned off.
            adapterContent = OfferViewAdapter(this, myEvent, Glide.with(this))
            binding.recyclerView.setAdapter(adapterContent)
            binding.recyclerView.setItemAnimator(null)
            adapterOffer = OfferViewAdapter(this, myEvent, Glide.with(this))
            binding.recyclerViewOffers.setAdapter(adapterOffer)
            binding.recyclerViewOffers.setItemAnimator(null)
            // This must run after both adapters exist, because it submits the first lists to each
            // of them.
            initOfferStaticPart()
            billingViewModel = ViewModelProvider(requireActivity())[BillingViewModel::class.java]
            // The query takes the ids gathered above. The observer then rebuilds the product rows
            // each time product details are published.
            billingViewModel.querySubscriptionProductDetails(Const.Billing.SKU_LIST)
            billingViewModel.skusWithProductDetails.observe(viewLifecycleOwner
            ) { skuWithProduct: Map<String?, ProductDetails?> ->
                binding.loadingProgressBar.visibility = View.GONE
                Log.e(TAG, "skusWithProductDetails return value")
                offerViewItems = ArrayList()
                val items = ArrayList<OfferViewItem>()
                // A single product gets the onboarding product layout; two or more use the
                // standard product row.
                val viewType = if (skuWithProduct.size == 1) OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_ONBOARD else OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT
                for (key in skuWithProduct.keys) {
                    val productDetails = skuWithProduct[key] ?: continue
                    // Keys that have no details or no RawProduct from the offer parameters are
                    // skipped, so they get no row.
                    val currentProduct = Const.Billing.SKU_MAP[key] as RawProduct? ?: continue
                    // A key missing from the order map is placed with order 0.
                    val orderInSubList = (Const.Billing.SKU_MAP_ORDER[key] as? Int) ?: 0
                    val styleKey = currentProduct.style
                    // The product's own allowIntro flag counts when it is true. Otherwise the
                    // intro offer is shown only if billingClientLifecycle reports no earlier
                    // subscription history.
                    val allowIntro = if (currentProduct.allowIntro()) { currentProduct.allowIntro() } else { billingClientLifecycle.emptyHistorySubscription() }
                    val item = OfferViewItem(orderInSubList,
                        viewType,
                        styleKey,
                        key,
                        productDetails,
                        allowIntro,
                        currentProduct.title,
                        currentProduct.highLight,
                        currentProduct.rewardTitle,
                        currentProduct.badge,
                        currentProduct.buttonText,
                        currentProduct.buttonTextColor,
                        currentProduct.bgColor)
                    // Products styled as top switch to the top-price row type and keep every other
                    // field.
                    if (currentProduct.isStyleTop) {
                        item.type = OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE
                    }
                    items.add(item)
                    FL.d(TAG, "AAA $productDetails")
                }
                // Product rows are sorted by OfferViewItem's own ordering before they are placed.
                items.sort()
                // The final offer list is the login/restore row, then the sorted products, then
                // the continue row. For example, two products give four rows.
                offerViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE))
                offerViewItems!!.addAll(items)
                // An empty cancelText is passed on as "", so the continue row always gets a
                // string.
                offerViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_CONTINUE_WITHOUT_SUBSCRIBING,
                    offerParameter.cancelText
                        .takeUnless { TextUtils.isEmpty(it) } ?: ""))
                adapterOffer.submitList(offerViewItems)
                Log.e(TAG, "adapterOffer.submitList product return")
            }
            // Only response codes other than OK are logged, together with the page attributes.
            billingClientLifecycle.liveNewPurchaseBillingResponseCode
                .observe(viewLifecycleOwner
                ) { code: Int? ->
                    if (code != BillingClient.BillingResponseCode.OK) {
                        billingViewModel.logSubscriptionErrorEvent(code!!,
                            currentPageAttributes)
                    }
                }
            // Each purchase update is stored. It is sent for verification only when both a region
            // and a list are present.
            billingClientLifecycle.purchaseUpdateEvent.observe(viewLifecycleOwner
            ) { purchaseList: MutableList<Purchase?>? ->
                currentPurchases = purchaseList
                if (regionId != null && purchaseList != null) {
                    onPurchasesChanged(purchaseList, regionId!!)
                }
            }
            // Opens the store's subscriptions page. When a sku is given, the page is narrowed with
            // this app's package name and that sku.
            billingViewModel.openPlayStoreSubscriptionsEvent.observe(viewLifecycleOwner
            ) { sku: String? ->
                FL.d(TAG, "Viewing subscriptions on the Google Play Store, already bought")
                val url: String
                url = if (sku == null) {
                    "https://play.google.com/store/account/subscriptions"
                } else {
                    String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        context?.packageName,
                        sku)
                }
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            }
            // Reacts to the set of subscriptions the billing side reports as owned.
            billingViewModel.activeSubscriptionList.observe(viewLifecycleOwner,
                object : Observer<List<PlaySubscription?>?> {
                    override fun onChanged(subscriptions: List<PlaySubscription?>?) {
                        @Suppress("NAME_SHADOWING") val subscriptions = subscriptions ?: emptyList()
                        if (mFinishing) {
                            FL.e(TAG,
                                "AAA billingViewModel subscriptions changed BUT will finishing")
                            return
                        }
                        FL.e(TAG,
                            "AAA billingViewModel subscriptions changed " + subscriptions.size  + " tobuy: " + toBuyProductId)
                        for (subscription in subscriptions) {
                            if (subscription != null) {
                                val active = subscription.isActive(PipaClientV2.now())
                                // A NOT_SURE status is handled like ACTIVE: the verification
                                // spinner shows for either one.
                                if (active == SubStatus.NOT_SURE || active == SubStatus.ACTIVE) {
                                    binding.verifyPurchaseProgressBar.visibility = View.VISIBLE
                                    // Tracking and finishing happen only for the product picked in
                                    // offerButtonClick. Other active subscriptions only show the
                                    // spinner.
                                    if (toBuyProductId != null && toBuyProductId == subscription.sku) {
                                        FL.e(TAG,
                                            "will finish --  purchased done: $toBuyProductId")
                                        // tracking.
                                        if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
                                            val lastSubOrderId = sharedPrefs.lastSubOrderId
                                            // An order is tracked only when its id is null or does
                                            // not contain the checked substring, and differs from
                                            // the id stored last time. The stored id is updated
                                            // below, so the same order is not tracked twice.
                                            if ((subscription.orderId == null || subscription.orderId?.contains("..") == false) && lastSubOrderId != subscription.orderId) {
                                                // This value is the billing period from
                                                // BillingUtilities.getPeriod, not an offer token.
                                                val offerToken = toBuySku?.let { BillingUtilities.getPeriod(it) }
                                                // The product's own eventPurchase is used when it is
                                                // not empty. Otherwise an event token is derived
                                                // from the period.
                                                val eventCode = toBuyRawProduct?.eventPurchase
                                                    .takeUnless { it.isNullOrEmpty() }
                                                    ?: MyEvent.getEventToken(offerToken, false, false)
                                                // Success events carry price, currency, title and
                                                // period. Any other event code gets only the sku and
                                                // the order id.
                                                if (MyEvent.isSuccessSubscriptionEventTracking(eventCode)) {
                                                    myEvent.trackEvent(eventCode,
                                                        subscription.sku,
                                                        subscription.orderId,
                                                        subscription.priceCurrencyCode,
                                                        subscription.priceAmountMicros,
                                                        subscription.subscriptionTitle,
                                                        subscription.period)
                                                } else {
                                                    myEvent.trackEvent(eventCode,
                                                        subscription.sku,
                                                        subscription.orderId)
                                                }
                                                if (mIsTablet) {
                                                    myEvent.trackEvent("subscription_tablet",
                                                        subscription.sku,
                                                        subscription.orderId)
                                                }
                                                myEvent.trackEvent("subscription_complete",
                                                    subscription.sku,
                                                    subscription.orderId,
                                                    subscription.priceCurrencyCode,
                                                    subscription.priceAmountMicros,
                                                    subscription.subscriptionTitle,
                                                    subscription.period)

                                                myEvent.trackEvent("on_board_p1_subscription_complete")
                                                val feature = accountManager.orCreateDeviceId
                                                myEvent.trackEpochBaseBookSubscriptionEvent("android_app_subscription",
                                                    feature,
                                                    accountManager.currentAccount.username,
                                                    subscription.orderId,
                                                    toBuyProductId,
                                                    0,
                                                    "")
                                                // Recording the order id here is what stops later
                                                // emissions for the same order from tracking again.
                                                sharedPrefs.putLastValidatedSubOrder(subscription.orderId)
                                            }
                                        }
                                        FL.d(TAG,
                                            "AAA call postSubscribeAction: " + currentAccount?.username)
                                        FL.d(TAG,
                                            "AAA call postSubscribeAction: has token " + (currentAccount?.authToken != null))
                                        FL.d(TAG,
                                            "AAA call postSubscribeAction: " + subscription.orderId)
                                        FL.d(TAG,
                                            "AAA call postSubscribeAction: " + if (toBuyRawProduct != null) toBuyRawProduct!!.campaign else null)
                                        // Only the first matching subscription is handled, and
                                        // from now on the observer returns early. Moving on to the
                                        // next page is left to firstActiveSubLiveData.
                                        mFinishing = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                })
            // The result of a restore: a count above zero shows the restored message; zero shows
            // the no-purchases message.
            subscriptionViewModel.subscriptionsUpdated.observe(viewLifecycleOwner
            ) { updateCount: Int? ->
                if (updateCount!! > 0) {
                    Toast.makeText(activity,
                        R.string.offer_purchase_restored,
                        Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity,
                        R.string.subs_no_android_purchases,
                        Toast.LENGTH_LONG).show()
                }
            }
            // The first active subscription found by verification moves the onboarding on. Null
            // values do nothing.
            subscriptionViewModel.firstActiveSubLiveData.observe(viewLifecycleOwner
            ) { subscription: PlaySubscription? -> if (subscription != null) {
                openNextStep()
            } }
        }
    }

    /**
     * Builds the header rows from the offer parameters and submits the content list. It also
     * submits an offer list without products, so the login and continue rows show while product
     * details load.
     */
    private fun initOfferStaticPart() {
        headerSection.clear()
        // An empty title adds no title row; every other header part is optional in the same way.
        if (TextUtils.isEmpty(offerParameter.titleText)) {
        } else {
            headerSection.add(OfferViewItem(OfferViewItem.ITEM_TITLE_WITH_LOGO, offerParameter.titleText))
        }
        if (!TextUtils.isEmpty(offerParameter.titleSubText)) {
            headerSection.add(OfferViewItem(OfferViewItem.ITEM_SUBTITLE, offerParameter.titleSubText))
        }
        // Several slides whose first slide has a title use the paged pager. One slide becomes a
        // large image row. Several untitled slides become a single slides row inside the list.
        if (offerParameter.images != null && offerParameter.images.size > 0) {
            val slides = offerParameter.images
            if (slides.size != 1 && !TextUtils.isEmpty(slides[0].title)) {
                val slidesAdapter = PagerAdapter(requireActivity(), offerParameter.images)
                // Keeps two pages on each side built, so automatic moves do not wait for a page to
                // be created.
                binding.viewPager.setOffscreenPageLimit(2)
                binding.viewPager.setAdapter(slidesAdapter)
                // The first advance comes after 3 seconds and then one every 4 seconds, on the
                // Timer's own thread. SlideTimerTask moves the work to the UI thread.
                slideTimer = Timer()
                slideTimer!!.scheduleAtFixedRate(SlideTimerTask(offerParameter.images.size),
                    3000,
                    4000)
                // The mediator links the tabs to the pages and gives the tabs no setup of their
                // own.
                TabLayoutMediator(binding.tabLayout,
                    binding.viewPager) { tab: TabLayout.Tab?, position: Int -> }.attach()
            } else {
                // if there's only one slide, or if images don't have titles, just treat them as a normal image
                binding.viewPager.setVisibility(View.GONE)
                binding.tabLayout.setVisibility(View.GONE)
                if (slides.size == 1) {
                    headerSection.add(OfferViewItem(OfferViewItem.ITEM_HEADER_LARGE_IMAGE, slides[0].url, slides))
                } else {
                    headerSection.add(OfferViewItem(OfferViewItem.ITEM_HEADER_SLIDES, null, slides))
                }
            }
        } else {
            binding.viewPager.setVisibility(View.GONE)
            binding.tabLayout.setVisibility(View.GONE)
        }
        // Paragraphs with empty text are skipped. Size and font colour pass through to the row
        // unchanged.
        if (offerParameter.paragraphs != null && offerParameter.paragraphs.size > 0) {
            for (line in offerParameter.paragraphs) {
                if (!TextUtils.isEmpty(line.text)) {
                    headerSection.add(OfferViewItem(OfferViewItem.ITEM_TEXT_PARAGRAPH, line.text, line.size, line.fontColor))
                }
            }
        }
        // The benefits title row is optional. Every benefit line gets a check row, even one with
        // empty text.
        if (offerParameter.benefits != null && offerParameter.benefits.size > 0) {
            if (!TextUtils.isEmpty(offerParameter.benefitsTitle)) {
                headerSection.add(OfferViewItem(OfferViewItem.ITEM_CONTENT_HEADER_2, offerParameter.benefitsTitle))
            }
            for (line in offerParameter.benefits) {
                headerSection.add(OfferViewItem(OfferViewItem.ITEM_BENEFIT_CHECK, line.text))
            }
        }
        // Content order: header rows and a divider, then markdown, then the web view, then
        // reviews. showMoreReview repeats this same order.
        contentViewItems = ArrayList()
        // The divider is added only when there is at least one header row.
        if (headerSection.size > 0) {
            Log.e(TAG, "has one , add divider")
            contentViewItems!!.addAll(headerSection)
            contentViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_DIVIDER))
        }
        if (offerParameter.markdown != null) {
            Log.e(TAG, "load markdown view: " + offerParameter.markdown.url)
            contentViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_MARKDOWN_WEBVIEW, offerParameter.markdown))
        }
        if (offerParameter.webView != null) {
            Log.e(TAG, "load web view: " + offerParameter.webView.url)
            contentViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_WEBVIEW, offerParameter.webView))
        }
        val reviewInfo = offerParameter.reviewInfo
        if (reviewInfo != null) {
            // reviewSection is refilled only when reviews exist. The header row is added only when
            // the title is not empty.
            if (reviewInfo.reviews != null && reviewInfo.reviews.size > 0) {
                reviewSection.clear()
                if (!TextUtils.isEmpty(reviewInfo.title)) {
                    reviewSection.add(OfferViewItem(OfferViewItem.ITEM_CONTENT_REVIEW_HEADER, reviewInfo.title, reviewInfo.count, reviewInfo.score))
                }
                for (review in reviewInfo.reviews) {
                    reviewSection.add(OfferViewItem(OfferViewItem.ITEM_CONTENT_REVIEW_ITEM, review.author, review.text))
                }
                // The reviews start collapsed unless showMoreReview has already run.
                contentViewItems!!.addAll(createExpandableSection(reviewSection, mReviewExpanded))
            }
        }
        adapterContent.submitList(contentViewItems)
        // A list with no products, so the restore and continue rows show until product details
        // replace it.
        offerViewItems = ArrayList()
        offerViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE))
        offerViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_CONTINUE_WITHOUT_SUBSCRIBING,
            offerParameter.cancelText.takeUnless { TextUtils.isEmpty(it) } ?: ""))
        adapterOffer.submitList(offerViewItems)
    }

    /**
     * Cached server results are cleared first so that verification checks the purchases again.
     */
    private fun onPurchasesChanged(purchases: List<Purchase?>, regionId: String) {
        // Clear the cached server result so the purchases get checked again.
        PipaClientV2.resetCachedNodeResult()
        verifyGooglePurchases(purchases, regionId)
    }

    /**
     * The chosen product is recorded before buySimple runs, so the subscription observer can match
     * it when the purchase returns.
     */
    override fun offerButtonClick(productDetails: ProductDetails, offerToken: String?, oldProductId: String?, elementType: String) {
        onboardViewModel.logElementClickedEvent(elementType, currentPageAttributes)
        toBuyProductId = productDetails.productId
        toBuySku = productDetails

        // The matching RawProduct provides the campaign and the event codes. If several share the
        // id, the last one wins.
        for (product in offerParameter.googleOffers ?: emptyList()) {
            if (toBuyProductId == product.productId) {
                this.toBuyRawProduct = product
            }
        }
        billingViewModel.buySimple(activity, productDetails, offerToken, oldProductId, currentPageAttributes)
        val period = toBuySku?.let { BillingUtilities.getPeriod(it) }
        // The product's eventClick is used when it is not empty. Otherwise an event token is
        // derived from the billing period.
        val eventCode = toBuyRawProduct?.eventClick
            .takeUnless { it.isNullOrEmpty() }
            ?: MyEvent.getEventToken(period, true, false)
        myEvent.trackEvent(eventCode)

        myEvent.trackEvent("on_board_p1_subscription")
    }

    /**
     * Logs the skip and moves on without any purchase check.
     */
    override fun continueWithoutSubscribing() {
        val currentPageAttributes = currentPageAttributes
        onboardViewModel.logElementClickedEvent("skip", currentPageAttributes)
        openNextStep()
    }

    /**
     * Does nothing unless the parent is OnboardFragment. Otherwise it asks the parent to open the
     * page after its current one.
     */
    private fun openNextStep() {
        val parent = parentFragment
        if (parent is OnboardFragment) {
            val fragment = parent
            fragment.openNextPage(fragment.currentPage)
        }
    }

    override fun showSignUp() {
        // intentionally empty.
    }

    /**
     * Rebuilds the content list from the saved headerSection and reviewSection, with the reviews
     * fully expanded, so the header rows are not built again.
     */
    override fun showMoreReview() {
        contentViewItems = ArrayList()
        if (headerSection.size > 0) {
            contentViewItems!!.addAll(headerSection)
            contentViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_DIVIDER))
        }
        if (offerParameter.markdown != null) {
            contentViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_MARKDOWN_WEBVIEW, offerParameter.markdown))
        }
        if (offerParameter.webView != null) {
            contentViewItems!!.add(OfferViewItem(OfferViewItem.ITEM_WEBVIEW, offerParameter.webView))
        }
        mReviewExpanded = true
        contentViewItems!!.addAll(createExpandableSection(reviewSection, true))
        adapterContent.submitList(contentViewItems)
    }

    /**
     * A logged-in account only sees a message. Otherwise the parent OnboardFragment opens its
     * login page, if the parent is one.
     */
    override fun showLogin() {
        val currentPageAttributes = currentPageAttributes
        onboardViewModel.logElementClickedEvent("login", currentPageAttributes)
        if (currentAccount != null && currentAccount!!.loggedIn) {
            Toast.makeText(activity, R.string.account_already_login_tips, Toast.LENGTH_SHORT).show()
        } else {
            val parent = parentFragment
            if (parent is OnboardFragment) {
                val fragment = parent
                fragment.openLoginFragment()
            }
        }
    }

    /**
     * Opens a settings page only when the host activity is HomeActivity.
     */
    override fun showPage(id: Long, title: String) {
        val activity = requireActivity()
        if (activity is HomeActivity) {
            activity.openSettingPageFragment(id, title)
        }
    }

    /**
     * Reads the purchases held by billingClientLifecycle. Null does nothing, and an empty list
     * shows the no-purchases message. A non-empty list with a known region is sent for
     * verification, and the restored message shows at once, before any result.
     */
    override fun showRestorePurchase() {
        val currentPageAttributes = currentPageAttributes
        onboardViewModel.logElementClickedEvent("restore_subscription", currentPageAttributes)
        val purchases = billingClientLifecycle.purchases.value
        if (purchases != null) {
            if (purchases.isEmpty()) {
                Toast.makeText(activity,
                    R.string.subs_no_android_purchases,
                    Toast.LENGTH_LONG).show()
            } else {
                if (regionId != null) {
                    verifyGooglePurchases(purchases, regionId!!)
                    Toast.makeText(activity,
                        R.string.offer_purchase_restored,
                        Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * A purchase can hold several products, so every product of every purchase gets its own
     * verification request with that purchase's time and token.
     */
    private fun verifyGooglePurchases(purchaseList: List<Purchase?>, regionId: String) {
        // Verify every purchased product with the server.
        for (purchase in purchaseList) {
            for (productId in purchase?.products!!) {
                subscriptionViewModel.verifyGoogleSubscription(
                    currentAccount,
                    accountManager.getDeviceId(),
                    productId,
                    purchase.purchaseTime,
                    purchase.purchaseToken,
                    regionId,
                    currentPageAttributes
                )
            }
        }
    }

    /**
     * Feeds the pager one OnboardOfferSlideFragment per slide, built from the slide's url, title
     * and description.
     */
    class PagerAdapter(fragmentActivity: FragmentActivity, private val slides: List<RawOfferParameters.RawImage>) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return slides.size
        }

        override fun createFragment(position: Int): Fragment {
            val slide = slides[position]
            return OnboardOfferSlideFragment.newInstance(slide.url, slide.title, slide.description)
        }
    }

    /**
     * Collapsed, the section keeps its first four entries plus a "more" row. For example, a header
     * and five reviews (six entries) give the header, three reviews and the more row. Four entries
     * or fewer, or an expanded section, are returned whole.
     */
    private fun createExpandableSection(reviewSection: ArrayList<OfferViewItem>, reviewExpanded: Boolean): List<OfferViewItem> {
        val result = ArrayList<OfferViewItem>()
        if (reviewExpanded || reviewSection.size <= 4) {
            result.addAll(reviewSection)
        } else {
            // show only the first four reviews plus a "more" item
            for ((i, item) in reviewSection.withIndex()) {
                result.add(item)
                if (i >= 3) {
                    break
                }
            }
            result.add(OfferViewItem(OfferViewItem.ITEM_CONTENT_REVIEW_MORE))
        }
        return result
    }

    /**
     * Takes the attributes from a parent that is a PageTracker. If there is none, or it returns
     * null, a default PageTrackingAttributes is used.
     */
    val currentPageAttributes: PageTrackingAttributes
        get() {
            return when (val parent = parentFragment) {
                is PageTracker -> parent.currentPageAttributes
                else -> null
            } ?:
            // Fall back to default attributes when the parent doesn't provide any.
            PageTrackingAttributes()
        }

    /**
     * Moves the pager forward one page per tick and wraps to the start. With size 3 the pages go
     * 0, 1, 2, 0.
     */
    inner class SlideTimerTask(private val size: Int) : TimerTask() {
        override fun run() {
            // access UI must run in UI thread
            val fragmentActivity = activity
            // With no activity attached, the tick does nothing.
            if (fragmentActivity != null) {
                fragmentActivity.runOnUiThread {
                    if (binding.viewPager.getCurrentItem() < size - 1) {
                        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1)
                    } else {
                        binding.viewPager.setCurrentItem(0)
                    }
                }
            }
        }
    }
}
