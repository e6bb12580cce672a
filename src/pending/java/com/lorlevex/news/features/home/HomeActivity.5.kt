package com.lorlevex.news.features.home

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.lorlevex.news.Const
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.PipaJSActionListener
import com.lorlevex.news.pipa.PipaTemplateController
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.json.RuleResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker

class HomeActivity : VideoActivity(), HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback, CastStateListener, PageTracker, FragmentNavigator {

    lateinit var mPipaViewModel: com.lorlevex.news.pipa.PipaViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private var regionId: String? = null

    private lateinit var pipaJSActionListener: PipaJSActionListener
    private lateinit var mPayWallTemplate:View
    private lateinit var mWebViewTemplate:WebView
    private lateinit var mPaywallToolbar:Toolbar
    private lateinit var toolbar: Toolbar

    private var hasGoogle = false
    private var mPlaySubscriptionList: List<PlaySubscription>? = null
    private var currentAccount: AccountEntity? = null
    private var latestPipaAction: PipaViewModel.PipaAction? = null

    private var isFirstTimeRefresh = false

    private lateinit var layoutBottomSheet: View

    private var mIsTagSubPage = false
    private var mLinkUrl: String? =
        ""


    private fun initSubscriptionModels() {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return
        mPipaViewModel = ViewModelProvider(this).get(PipaViewModel::class.java)

        mPipaViewModel.livePaywallAction.observe(this, {
            // Leaving a tag subscription page clears the flag and link once. A null action at that
            // moment re-runs the rule so a fresh paywall action can arrive.
            if(mIsTagSubPage){
                mIsTagSubPage = false
                mLinkUrl = ""
                FL.e("HomeActivity", "clear mIsTagSubPage & mLinkUrl, pipaAction null: ${it == null}")
                if(it == null) {
                    executePipaRule("livePayWallAction", null)
                }
            }

            // Stored before the null check so a null action clears it, and onWallDisplayed never
            // reports data from an older action.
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
                1 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_STICKY_COUNT_DOWN, google: $hasGoogle")
                    if (hasGoogle) {
                        val actionParameters = it.pipaActionParameters

                        // fill the meter count ($1) and the maximum views ($2) into the HTML
                        var updatedHtml: String? = actionParameters?.html
                        // Placeholders are filled only for actions without a template type, so
                        // templated HTML keeps its literal "$1" and "$2". For example, "Article $1
                        // of $2" with a meter count of 3 and a maximum of 5 becomes "Article 3 of
                        // 5".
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
                    if (layoutBottomSheet.visibility == View.VISIBLE) {
                        layoutBottomSheet.visibility = View.GONE
                    }
                }
                5 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_SHOW_OFFER")
                    if (hasGoogle) {
                        // Type 5 parameters must be RawOfferParameters, because any other type
                        // throws ClassCastException here.
                        openOfferSubscriptionFragment(it.pipaActionParameters as RawOfferParameters, 0, "")
                        onWallDisplayed()
                    }


                }
                3 -> {
                    FL.e("HomeActivity", "mPipaViewModel.livePaywallAction: TYPE_SHOW_TEMPLATE")
                    PipaTemplateController.show(this, pipaJSActionListener,
                        mPayWallTemplate, mWebViewTemplate,
                        it.pipaActionParameters, {
                            mPayWallTemplate.visibility = View.GONE
                        }, this)
                    // Only a closable template shows the paywall toolbar. Otherwise the toolbar
                    // stays hidden so the wall cannot be left from it.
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

        // The region is read when each purchase event arrives, so events that come before regionId
        // is set are dropped by onPurchaseChanged.
        billingClientLifecycle.purchaseUpdateEvent.observe(this, { purchases ->
            onPurchaseChanged(purchases, regionId)
        })

        billingViewModel.activeSubscriptionList.observe(this, { subscriptionList ->
            FL.e("HomeActivity", "billingViewModel fullAccess: ${subscriptionList.size}")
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
            // The forced refresh runs at most once, because the flag is cleared before the fetch
            // starts. Later emissions take the normal path even if subscriptions are still stale.
            if (isFirstTimeRefresh && needRefreshSubs(subscriptionList)) {
                isFirstTimeRefresh = false
                subsRepository.fetchRule("").observe(
                    this, {
                        if (it != null && it.isSuccessful) {
                            val body = it.body as RuleResponse
                            body.refreshRule().observe(this, { result ->
                                if (result) {
                                    // sync successfully, subscriptions info are updated
                                    PipaClientV2.resetCachedNodeResult()
                                    FL.e(
                                        "HomeActivity",
                                        "REFRESH_FORCE: initSubscriptionModels is refreshed"
                                    )
                                }

                                // The rule runs whether or not the refresh succeeded. Only a
                                // successful refresh resets the cached node results first.
                                executePipaRule("REFRESH_FORCE", null)
                            })
                        }
                    })

                // The server's list of active subscriptions is fetched only for a logged-in
                // account.
                val account = accountManager.currentAccount
                if (account.isLogin) {
                    subscriptionViewModel.fetchActiveSubscriptions(
                        accountManager.currentAccountAuthToken,
                        accountManager.currentUserId
                    )
                }
            } else {
                subsRepository.fetchRule("").observe(
                    this,
                    {
                        // A missing or failed rule response skips both the refresh and the rule
                        // run.
                        if (it != null && it.isSuccessful) {
                            val body = it.body as RuleResponse
                            body.refreshRule().observe(this, { result ->
                                if (result) {
                                    // sync successfully, subscriptions info are updated
                                    PipaClientV2.resetCachedNodeResult()
                                    FL.e(
                                        "HomeActivity",
                                        "REFRESH_NORMAL: initSubscriptionModels is refreshed"
                                    )
                                }
                                executePipaRule("REFRESH_NORMAL", null)

                            }
                            )
                        }
                    }
                )
            }
        })

    }

    /**
     * This records wall data for the action that triggered the wall, and is called only after a
     * login page, offer or template is shown.
     */
    override fun onWallDisplayed() {
        MParticleTracker.paywallData = MParticleTracker.getWallData(latestPipaAction)
    }

    /**
     * With no purchases or no region, nothing is verified and the restore flag stays unset.
     */
    private fun onPurchaseChanged(purchases: List<Purchase>?, regionId: String?) {
        if (purchases == null) return
        if (regionId == null) return

        val updatedList = ArrayList<Purchase>()

        for (purchase in purchases) {
            FL.e("HomeActivity", "purchaseUpdateEvent() ${accountManager.isRestoredFromDevice()} ${purchase.products[0]}")

            // skip the whole purchase list when it includes a donation
            if (purchase.products.isNotEmpty() && purchase.products[0] == "google.met.fr.donation.10") {
                FL.e("HomeActivity", "purchaseUpdateEvent() for a donation, skip!!! google.met.fr.donation.10")
                return
            }

            // Either an unacknowledged purchase or one whose token is missing from the cached
            // subscription list is queued for verification.
            if (purchase.isAcknowledged.not()) {
                updatedList.add(purchase)
            }
            if (!isPurchaseExist(purchase, mPlaySubscriptionList)) {
                updatedList.add(purchase)
            }
        }


        if (updatedList.isNotEmpty()) {
            verifyGooglePurchases(updatedList, accountManager.currentAccount, regionId)
            PipaClientV2.resetCachedNodeResult()
        }

        // The first call after the flag is cleared verifies every purchase, not just the queued
        // ones. A queued purchase can therefore be verified twice in that call.
        if (accountManager.isRestoredFromDevice().not()) {
            verifyGooglePurchases(purchases, accountManager.currentAccount, regionId)
            accountManager.setIsRestoredFromDevice(true)
        }


    }

    /**
     * Purchases are matched by purchase token only, and stored subscriptions without a token never
     * match. The list must already be set, since a null list throws NullPointerException.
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

    private fun verifyPurchases(currentAccount: AccountEntity, regionId: String?) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) return
        // This uses the last purchase list the billing lifecycle emitted, and does nothing if none
        // has been emitted yet.
        val purchases = billingClientLifecycle.purchaseUpdateEvent.value
        verifyGooglePurchases(purchases, currentAccount, regionId)
    }

    private fun verifyGooglePurchases(purchaseList: List<Purchase>?, currentAccount: AccountEntity, regionId: String?) {
        purchaseList?.let {
            for (purchase in it) {
                // One verification request is sent per product id, so a purchase with several
                // products produces several requests.
                for (item in purchase.products) {
                    subscriptionViewModel.verifyGoogleSubscription(
                        currentAccount = currentAccount,
                        deviceCode = accountManager.deviceId,
                        sku = item,
                        purchaseTimeMillis = purchase.purchaseTime,
                        purchaseToken = purchase.purchaseToken,
                        regionCode = regionId,
                        currentPageAttributes
                    )
                }
            }
        }
    }


    private fun needRefreshSubs(allSubscriptions: List<PlaySubscription>?): Boolean {

        // With no known subscriptions a refresh is always requested.
        if (allSubscriptions == null || allSubscriptions.isEmpty()) {
            return true
        }

        for (playSubscription in allSubscriptions) {
            // A single subscription that needs a refresh at the current time is enough to return
            // true.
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

}
