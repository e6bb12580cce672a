/*
 * Records analytics events for page, video and audio views, newsletters, push settings, walls,
 * checkout, subscriptions and element clicks. Nearly every public log method launches a coroutine
 * on the shared external scope with the IO dispatcher. Most of them then look up the first stored
 * Play subscription whose activeUntilMillisec is still in the future, along with the current
 * account, and pass login state, subscription type, plan sku and trial flag to MParticleTracker
 * together with the event's own fields. Page-view details are kept in MParticleTracker's last_*
 * fields so that later events can use the previous URL as their referrer. Element clicks are built
 * as a JSONObject and sent straight to Mixpanel.
 */
package com.lorlevex.news.tracking

import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import com.android.billingclient.api.ProductDetails
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.db.dao.AccountDao
import com.lorlevex.news.db.dao.PlaySubscriptionDao
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.utils.Utils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Timer

/**
 * The DAOs are read only inside coroutines launched on the IO dispatcher, so callers may invoke
 * every log method from the main thread without blocking it.
 */
class TrackingRepository(
    val context: Context,
    internal val accountDao: AccountDao,
    internal val playSubscriptionDao: PlaySubscriptionDao,
    internal val billingClientLifecycle: BillingClientLifecycle,
    private val mixpanelAPI: MixpanelAPI
) {
    /**
     * The scope and dispatcher are taken from the modules once, when the object is constructed.
     * Events are launched outside the caller's own scope, so cancelling the calling screen does
     * not cancel an event that is still pending.
     */
    private val ioDispatcher: CoroutineDispatcher = DispatchersModule.ioDispatcher
    private val externalScope: CoroutineScope = AppModule.externalScope

    fun logPageViewEvent(
        postId: Long,
        title: String,
        primaryCategory: String,
        primaryCategoryName: String,
        primaryCategoryTopParent: String,
        publishDate: String,
        catIds: String,
        allTermIds: String,
        tagsSlugs: String,
        currentUrl: String,
        duration: Long,
        maxScroll: Int,
        articleRead: Boolean,
        cleanUrl: String,
        pageType: String,
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        wallData: WallData? = null,
        deviceCategory: String? = null
    ) {
        // If the passed `referrer` is empty, use the last page
        var overridenReferrer = referrer
        if (overridenReferrer?.isEmpty() == true) {
            overridenReferrer = MParticleTracker.last_current_url
        }

        // Store the current page info to use as the prior page info for the next page view
        MParticleTracker.last_title = title
        MParticleTracker.last_post_id = postId
        MParticleTracker.last_primary_category = primaryCategory
        MParticleTracker.last_primary_category_name = primaryCategoryName
        MParticleTracker.last_primary_category_top_parent = primaryCategoryTopParent
        MParticleTracker.last_is_premium_article = isPremiumArticle
        MParticleTracker.last_publish_date = publishDate
        MParticleTracker.last_cat_ids = catIds
        MParticleTracker.last_all_term_ids = allTermIds
        MParticleTracker.last_tags_slugs = tagsSlugs
        MParticleTracker.last_author_names = authorNames
        // This write must come after the referrer override above. If it ran first, an empty
        // referrer would pick up this page's own URL instead of the previous page's URL.
        MParticleTracker.last_current_url = currentUrl
        MParticleTracker.last_clean_url = cleanUrl
        MParticleTracker.last_page_type = pageType

        // The last_* fields above are set synchronously on the caller's thread. The event itself
        // is sent later on an IO thread, so the DAO reads below do not delay the caller.
        externalScope.launch(ioDispatcher) {
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                // A null activeUntilMillisec counts as 0, so such a row is active only if now()
                // returns a negative time. `find` keeps the first match in the order getAllSync
                // returns, so if several subscriptions are active, only that first one's sku and
                // trial flag are reported.
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            // A null account, or one whose loggedIn is not true, is reported as "anonymous".
            val account = accountDao.getCurrentAccount()

            // With no active subscription, userSubscribed is false, subscriptionType is "free" and
            // planId is "". When wallData is null, every wall field is sent as null.
            // deviceCategory defaults to "mobile" only when the caller passes null.
            MParticleTracker.logPageViewEvent(
                postId = postId,
                title = title,
                primaryCategory = primaryCategory,
                primaryCategoryName = primaryCategoryName,
                primaryCategoryTopParent = primaryCategoryTopParent,
                publishDate = publishDate,
                catIds = catIds,
                allTermIds = allTermIds,
                tagsSlugs = tagsSlugs,
                currentUrl = currentUrl,
                duration = duration,
                maxScroll = maxScroll,
                articleRead = articleRead,
                cleanUrl = cleanUrl,
                pageType = pageType,
                userLogin = if (account?.loggedIn == true) "logged_in" else "anonymous",
                userSubscribed = sub != null,
                subscriptionType = getSubscriptionType(sub),
                planId = sub?.sku ?: "",
                deviceCategory = deviceCategory ?: "mobile",
                subscriptionInTrial = sub?.isFreeTrial,
                isPremiumArticle = isPremiumArticle,
                authorNames = authorNames,
                referrer = overridenReferrer,
                wallType = wallData?.wallType,
                wallStyle = wallData?.wallStyle,
                wallAction = wallData?.wallAction,
                wallTemplateId = wallData?.wallTemplateId,
                wallOffers = wallData?.wallOffers,
                wallCampaignName = wallData?.wallCampaignName,
                wallAbtestTestId = wallData?.wallAbtestTestId
            )
        }
    }

    /**
     * Unlike logPageViewEvent, this method leaves the last_* fields untouched, so a video view
     * does not become the referrer for the next page view.
     */
    fun logVideoViewEvent(
        postId: Long,
        isTrailer: Boolean,
        videoProgress: Int,
        videoDuration: Long,
        videoLength: Long,
        videoPlaybackSpeed: Double,
        pageType: String,
        title: String,
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        wallData: WallData? = null
    ) {
        // If the passed `referrer` is empty, use the last page
        var overridenReferrer = referrer
        // The fallback URL is read at call time, before the coroutine starts, so it reflects the
        // last page view logged before this call.
        if (overridenReferrer?.isEmpty() == true) {
            overridenReferrer = MParticleTracker.last_current_url
        }

        externalScope.launch(ioDispatcher) {
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            val account = accountDao.getCurrentAccount()

            // The same postId is sent as both postId and videoPostId.
            MParticleTracker.logVideoViewEvent(
                postId = postId,
                videoPostId = postId,
                isTrailer = isTrailer,
                videoProgress = videoProgress,
                videoDuration = videoDuration,
                videoLength = videoLength,
                videoPlaybackSpeed = videoPlaybackSpeed,
                pageType = pageType,
                userLogin = if (account?.loggedIn == true) "logged_in" else "anonymous",
                userSubscribed = sub != null,
                subscriptionType = getSubscriptionType(sub),
                planId = sub?.sku ?: "",
                title = title,
                isPremiumArticle = isPremiumArticle,
                authorNames = authorNames,
                referrer = overridenReferrer,
                wallType = wallData?.wallType,
                wallStyle = wallData?.wallStyle,
                wallAction = wallData?.wallAction,
                wallTemplateId = wallData?.wallTemplateId,
                wallOffers = wallData?.wallOffers,
                wallCampaignName = wallData?.wallCampaignName,
                wallAbtestTestId = wallData?.wallAbtestTestId,
                subscriptionInTrial = sub?.isFreeTrial
            )
        }
    }

    /**
     * Every page attribute is derived from the PostWrapper rather than passed in. pageType is
     * always "post" and the device category is always the mobile constant.
     */
    fun logAudioEvent(
        post: PostWrapper,
        audioProgress: Int,
        audioDuration: Long,
        audioLength: Long,
        audioPlaybackSpeed: Float,
    ) {
        // The scope and dispatcher are read directly from the modules here instead of through the
        // class fields initialised from them.
        AppModule.externalScope.launch(DispatchersModule.ioDispatcher) {
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            val account = accountDao.getCurrentAccount()

            MParticleTracker.logAudioEvent(
                postId = post.id,
                title = post.title,
                primaryCategory = post.primaryCatId,
                primaryCategoryName = post.primaryCatName,
                primaryCategoryTopParent = post.primaryCategoryTopParent,
                publishDate = Utils.getTrackEventFormattedDate(post.date * 1000),
                catIds = post.cats,
                allTermIds = post.terms,
                tagsSlugs = post.tagsSlugs,
                currentUrl = post.url ?: "",
                deviceCategory = MParticleTracker.DEVICE_CATEGORY_MOBILE,
                userLogin = (if (account?.loggedIn == true) "logged_in" else "anonymous"),
                userSubscribed = (sub != null),
                subscriptionType = getSubscriptionType(sub),
                planId = sub?.sku ?: "",
                audioProgress = audioProgress,
                audioDuration = audioDuration,
                audioLength = audioLength,
                audioPlaybackSpeed = (audioPlaybackSpeed.toDouble()),
                pageType = "post",
                isPremiumArticle = post.isPremium,
                authorNames = post.trackAuthors,
                referrer = MParticleTracker.last_current_url.let {
                    // Unlike the page and video methods, this reads last_current_url inside the
                    // coroutine, at send time. If it is empty, the referrer is built from the post
                    // id; for example, id 42 gives "article/42".
                    if (it.isEmpty()) {
                        "article/${post.id}"
                    } else {
                        it
                    }
                },
                subscriptionInTrial = sub?.isFreeTrial
            )
        }
    }

    /**
     * The subscription and account lookup is left to the three-argument overload that this method
     * calls.
     */
    fun logCheckoutPageImpressionEvent(
        productDetails: ProductDetails,
        currentPageAttributes: PageTrackingAttributes
    ) {
        externalScope.launch(ioDispatcher) {
            // This call passes the repository as an explicit first argument, so it resolves to the
            // three-argument function and not to this two-argument member. Removing that argument
            // would make the method call itself forever.
            logCheckoutPageImpressionEvent(this@TrackingRepository, productDetails,
                currentPageAttributes
            )
        }
    }

    /**
     * The subscription and account are looked up once, and both branches send the same user
     * fields. Only the MParticleTracker method that receives them differs.
     */
    fun logNewsletterEvent(isSubscribe: Boolean, newsletterProductId: String) {
        externalScope.launch(ioDispatcher) {
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            val account = accountDao.getCurrentAccount()

            if (isSubscribe) {
                MParticleTracker.logNewsletterSubscribeEvent(
                    newsletterProductId = newsletterProductId,
                    userLogin = (if (account?.loggedIn == true) "logged_in" else "anonymous"),
                    userSubscribed = (sub != null),
                    subscriptionType = getSubscriptionType(sub),
                    planId = sub?.sku ?: "",
                    subscriptionInTrial = sub?.isFreeTrial
                )
            } else {
                MParticleTracker.logNewsletterUnsubscribeEvent(
                    newsletterProductId = newsletterProductId,
                    userLogin = (if (account?.loggedIn == true) "logged_in" else "anonymous"),
                    userSubscribed = (sub != null),
                    subscriptionType = getSubscriptionType(sub),
                    planId = sub?.sku ?: "",
                    subscriptionInTrial = sub?.isFreeTrial
                )
            }
        }
    }

    /**
     * This sends only the login state and the subscribed flag. The subscription found here is used
     * just to compute that flag.
     */
    fun logPageImpressionEvent(pageType: String, wallAction: String, wallABTestId: String?) {
        externalScope.launch(ioDispatcher) {
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            val account = accountDao.getCurrentAccount()

            MParticleTracker.logPageImpressionEvent(
                page_type = pageType,
                wall_action = wallAction,
                wall_abtest_test_id = wallABTestId,
                user_login = (if (account?.loggedIn == true) "logged_in" else "anonymous"),
                user_subscribed = (sub != null)
            )
        }
    }

    /**
     * push_enabled is read from NotificationManagerCompat when the coroutine runs, so it reflects
     * the notification setting at send time rather than at call time.
     */
    fun logPushUpdatedEvent(pageType: String, action: String, terms: String, style: String? = null) {
        externalScope.launch(ioDispatcher) {
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            val account = accountDao.getCurrentAccount()

            MParticleTracker.logPushUpdatedEvent(
                page_type = pageType,
                action = action,
                terms = terms,
                user_login = (if (account?.loggedIn == true) "logged_in" else "anonymous"),
                user_subscribed = (sub != null),
                subscription_type = getSubscriptionType(sub),
                plan_id = sub?.sku ?: "",
                style = style,
                push_enabled = NotificationManagerCompat.from(context).areNotificationsEnabled(),
                subscription_in_trial = sub?.isFreeTrial
            )
        }
    }

    fun logWallImpressionEvent(currentPageAttributes: PageTrackingAttributes, wallData: WallData? = null) {
        // This is set synchronously before the launch. Passing null clears any wall data stored by
        // an earlier wall impression.
        MParticleTracker.paywallData = wallData

        externalScope.launch(ioDispatcher) {
            // The account and subscription reads are independent, so their order here has no
            // effect on the event.
            val account = accountDao.getCurrentAccount()
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }
            MParticleTracker.logWallImpressionEvent(
                user_login = (if (account?.loggedIn == true) "logged_in" else "anonymous"),
                user_subscribed = sub != null,
                subscription_type = getSubscriptionType(sub),
                post_id = currentPageAttributes.post_id,
                title = currentPageAttributes.title,
                primary_category = currentPageAttributes.primary_category,
                primary_category_name = currentPageAttributes.primary_category_name,
                primary_category_top_parent = currentPageAttributes.primary_category_top_parent,
                publish_date = currentPageAttributes.publish_date,
                cat_ids = currentPageAttributes.cat_ids,
                all_term_ids = currentPageAttributes.all_term_ids,
                tags_slugs = currentPageAttributes.tags_slugs,
                current_url = currentPageAttributes.current_url,
                subscription_in_trial = sub?.isFreeTrial,
                is_premium_article = currentPageAttributes.is_premium_article,
                author_names = currentPageAttributes.author_names,
                referrer = currentPageAttributes.referrer,
                wall_type = wallData?.wallType,
                wall_style = wallData?.wallStyle,
                wall_action = wallData?.wallAction,
                wall_template_id = wallData?.wallTemplateId,
                wall_offers = wallData?.wallOffers,
                wall_campaign_name = wallData?.wallCampaignName,
                wall_abtest_test_id = wallData?.wallAbtestTestId
            )
        }
    }

    /**
     * The purchase token, time and previous product id are forwarded unchanged. The event itself
     * is built by the overload called below.
     */
    fun logSubscriptionCreatedOrChangeEvent(
        purchaseToken: String, purchaseTime: Long,
        productDetails: ProductDetails,
        previousProductId: String?,
        currentPageAttributes: PageTrackingAttributes
    ) {
        externalScope.launch(ioDispatcher) {
            // The arguments start with productDetails, so they do not match this member's own
            // parameter order. That mismatch makes the call resolve to the other function on this
            // receiver instead of recursing; matching the member's order would turn it into
            // self-recursion.
            this@TrackingRepository.logSubscriptionCreatedOrChangeEvent(productDetails,
                purchaseToken, purchaseTime, previousProductId,
                currentPageAttributes
            )
        }
    }

    fun logSubscriptionErrorEvent(
        errorMessage: String,
        productDetails: ProductDetails,
        currentPageAttributes: PageTrackingAttributes
    ) {
        externalScope.launch(ioDispatcher) {
            // As above, the argument order (productDetails, attributes, errorMessage) is what
            // selects the other function instead of this member.
            this@TrackingRepository.logSubscriptionErrorEvent(productDetails,
                currentPageAttributes, errorMessage)
        }
    }

    /**
     * Subscription pricing phase format:
     *
     *     P{X}D -> X   days. Example "P1Y", "P30D"
     *     P{X}W -> X*7 days. Example "P1Y", "P4W"
     *     P{X}M -> X   months. Example "P1Y", "P1M"
     *     P{X}Y -> X*12 months. Example "P1Y", "P1Y"
     */
    internal fun getPricingPhaseInfo(pricingPhase: ProductDetails.PricingPhase): SubscriptionPricingPhaseInfo? {
        // The method returns null if parsing throws or if the unit letter is not D, W, M or Y.
        var subscriptionBillingPeriodInfo: SubscriptionPricingPhaseInfo? = null
        try {
            // This takes the characters between the leading 'P' and the final unit letter. "P3M"
            // yields 3. A compound period such as "P1Y2M" yields "1Y2", which makes toInt throw
            // and leaves the result null. An empty string makes substring throw before last() is
            // reached.
            val billingCycles = pricingPhase.billingPeriod.substring(1, pricingPhase.billingPeriod.lastIndex).toInt()
            // Micros are converted to currency units; for example, 4_990_000 micros becomes 4.99.
            // Float may not represent every price exactly.
            val price = pricingPhase.priceAmountMicros.toFloat() / 1_000_000

            // D and W produce a day count: "P2W" becomes 14. M and Y produce a month count
            // labelled "months": "P1Y" becomes 12. The D and W cases rely on the constructor's
            // default for the fourth argument.
            when (pricingPhase.billingPeriod.last()) {
                'D' -> subscriptionBillingPeriodInfo = SubscriptionPricingPhaseInfo(pricingPhase.billingPeriod, price, billingCycles)
                'W' -> subscriptionBillingPeriodInfo = SubscriptionPricingPhaseInfo(pricingPhase.billingPeriod, price, billingCycles * 7)
                'M' -> subscriptionBillingPeriodInfo = SubscriptionPricingPhaseInfo(pricingPhase.billingPeriod, price, billingCycles, "months")
                'Y' -> subscriptionBillingPeriodInfo = SubscriptionPricingPhaseInfo(pricingPhase.billingPeriod, price, billingCycles * 12, "months")
                else -> { }
            }
        } catch(e: Exception) {
            // don't do anything
        }

        return subscriptionBillingPeriodInfo
    }

    /**
     * Subscription billing cycle format: P{X}M -> X. Example "P1Y", "P1M"
     * */
    internal fun getSubscriptionBillingCycle(billingPeriod: String): Float {
        // The result is the period length in months. It stays 0 when parsing fails or the unit
        // letter is not recognised.
        var billingCycle: Float = 0.0F
        try {
            // The number is parsed as a Float, so a non-integer count would also be accepted. As
            // above, compound periods throw and leave the result at 0.
            val billingCycles = billingPeriod.substring(1, billingPeriod.lastIndex).toFloat()

            // Convert the period to months
            when (billingPeriod.last()) {
                'D' -> billingCycle = (billingCycles / 30.0F)
                'W' -> billingCycle = (billingCycles / 4.0F)
                'M' -> billingCycle = billingCycles
                'Y' -> billingCycle = (billingCycles * 12.0F)
                else -> { }
            }
        } catch(e: Exception) {
            // don't do anything
        }

        return billingCycle
    }

    /**
     * The platform is checked before the sku. The "access" result can only occur when the platform
     * is none of conductor, apple or chargebee. For example, a Play row with sku
     * "premium_Access_month" maps to "access", because the match ignores case.
     */
    private fun getSubscriptionType(sub: PlaySubscription?): String {
        return if (sub == null) {
            "free"
        } else {
            if (sub.platform == "conductor") {
                "conductor"
            } else if (sub.platform == "apple") {
                // This early return gives the same value the if-expression would have produced, so
                // both styles of branch yield the string shown.
                return "appstore"
            } else if (sub.platform == "chargebee") {
                return "chargebee"
            } else if (sub?.sku?.contains("access", ignoreCase = true) == true) {
                "access"
            } else {
                "playstore"
            }
        }
    }

    /**
     * Each call creates a new Timer with its own thread. Two calls therefore run two independent
     * tasks side by side.
     */
    fun updateAppSessionUTMs(uri: Uri) {
        // Runs the task at once and then every 500 ms on a timer thread, until it finds a session
        // and cancels itself.
        Timer().scheduleAtFixedRate(UtmSessionUpdateTask(uri), 0, 500)
    }

    /**
     * This is the only event in the class that goes straight to Mixpanel rather than through
     * MParticleTracker. The subscription and account lookup is otherwise the same as in the other
     * methods.
     */
    fun logElementClickedEvent(
        elements: String? = null,
        elements_category: String? = null,
        elements_type: String? = null,
        elements_detail: String? = null,
        element_url: String? = null,
        currentPageAttributes: PageTrackingAttributes? = null
    ) {
        externalScope.launch(ioDispatcher) {
            val account = accountDao.getCurrentAccount()
            // get subscription that has not yet expired
            val sub = playSubscriptionDao.getAllSync().find {
                PipaClientV2.now() < (it.activeUntilMillisec ?: 0)
            }

            // Only the three user fields are always present. Every other key is added only when
            // its value is non-null, so a missing value leaves the key out of the event.
            var jsonEventObject = JSONObject()
            jsonEventObject.put("user_login", if (account?.loggedIn == true) "logged_in" else "anonymous")
            jsonEventObject.put("user_subscribed", sub != null)
            jsonEventObject.put("subscription_type", getSubscriptionType(sub))

            // Parameters
            if (elements != null) jsonEventObject.put("elements", elements)
            if (elements_category != null) jsonEventObject.put("elements_category", elements_category)
            if (elements_type != null) jsonEventObject.put("elements_type", elements_type)
            if (elements_detail != null) jsonEventObject.put("elements_detail", elements_detail)
            if (element_url != null) jsonEventObject.put("element_url", element_url)
            // The trial flag and plan_id are sent only when an active subscription was found,
            // unlike the MParticleTracker events, which send "" for planId.
            if (sub != null) jsonEventObject.put("subscription_in_trial", sub?.isFreeTrial)
            if (sub?.sku != null) jsonEventObject.put("plan_id", sub?.sku)

            // PageTrackingAttributes
            if (currentPageAttributes != null) jsonEventObject.put("post_id", currentPageAttributes.post_id)
            // post_id is added whenever the attributes object exists. Each remaining page field is
            // added only if that field is individually non-null.
            if (currentPageAttributes?.title != null) jsonEventObject.put("title", currentPageAttributes.title)
            if (currentPageAttributes?.primary_category != null) jsonEventObject.put("primary_category", currentPageAttributes.primary_category)
            if (currentPageAttributes?.primary_category_name != null) jsonEventObject.put("primary_category_name", currentPageAttributes.primary_category_name)
            if (currentPageAttributes?.primary_category_top_parent != null) jsonEventObject.put("primary_category_top_parent", currentPageAttributes.primary_category_top_parent)
            if (currentPageAttributes?.is_premium_article != null) jsonEventObject.put("is_premium_article", currentPageAttributes.is_premium_article)
            if (currentPageAttributes?.publish_date != null) jsonEventObject.put("publish_date", currentPageAttributes.publish_date)
            if (currentPageAttributes?.cat_ids != null) jsonEventObject.put("cat_ids", currentPageAttributes.cat_ids)
            if (currentPageAttributes?.all_term_ids != null) jsonEventObject.put("all_term_ids", currentPageAttributes.all_term_ids)
            if (currentPageAttributes?.tags_slugs != null) jsonEventObject.put("tags_slugs", currentPageAttributes.tags_slugs)
            if (currentPageAttributes?.current_url != null) jsonEventObject.put("current_url", currentPageAttributes.current_url)
            if (currentPageAttributes?.author_names != null) jsonEventObject.put("author_names", currentPageAttributes.author_names)
            if (currentPageAttributes?.referrer != null) jsonEventObject.put("referrer", currentPageAttributes.referrer)
            if (currentPageAttributes?.clean_url != null) jsonEventObject.put("clean_url", currentPageAttributes.clean_url)
            if (currentPageAttributes?.page_type != null) jsonEventObject.put("page_type", currentPageAttributes.page_type)

            // App Tracking Session
            if (MParticleTracker.utmSource != null) jsonEventObject.put("utm_source", MParticleTracker.utmSource)
            // The UTM and source fields are read from MParticleTracker when the coroutine runs, so
            // they carry whatever session values are stored at send time.
            if (MParticleTracker.utmMedium != null) jsonEventObject.put("utm_medium", MParticleTracker.utmMedium)
            if (MParticleTracker.utmCampaign != null) jsonEventObject.put("utm_campaign", MParticleTracker.utmCampaign)
            if (MParticleTracker.utmContent != null) jsonEventObject.put("utm_content", MParticleTracker.utmContent)
            if (MParticleTracker.utmTerm != null) jsonEventObject.put("utm_term", MParticleTracker.utmTerm)
            if (MParticleTracker.srcTmp != null) jsonEventObject.put("src_tmp", MParticleTracker.srcTmp)
            if (MParticleTracker.srcCat != null) jsonEventObject.put("src_cat", MParticleTracker.srcCat)
            if (MParticleTracker.srcUrl != null) jsonEventObject.put("src_url", MParticleTracker.srcUrl)
            if (MParticleTracker.eaSrc != null) jsonEventObject.put("ea_src", MParticleTracker.eaSrc)
            if (MParticleTracker.eaMed != null) jsonEventObject.put("ea_med", MParticleTracker.eaMed)
            if (MParticleTracker.eaCnt != null) jsonEventObject.put("ea_cnt", MParticleTracker.eaCnt)

            // MixPanel User ID
            MParticleTracker.mixPanelUserId?.let { userId ->
                jsonEventObject.put("\$user_id", userId)
            }

            // MixPanel User Attributes - User ID
            MParticleTracker.mixPanelAttributeUserId?.let { userId ->
                jsonEventObject.put("user_id", userId)
            }

            // The "\$user_id" key above is escaped so Kotlin does not treat it as a string
            // template. Mixpanel receives the literal key "$user_id" next to the plain "user_id"
            // attribute.
            mixpanelAPI.track("element_clicked", jsonEventObject)
        }
    }
}
