/*
 * Sends one checkout page impression event for a subscription product. It reads the product's
 * first subscription offer for the offer id, the currency and two phase prices. It then looks up
 * the first stored subscription still active and the current account, and passes all of these with
 * the page's tracking attributes to MParticleTracker in a single call. Both DAO reads run in
 * sequence inside this suspend function, before the tracker call.
 */
package com.lorlevex.news.tracking

import com.android.billingclient.api.ProductDetails
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.pipa.PipaClientV2

internal suspend fun logCheckoutPageImpressionEvent(
    repository: TrackingRepository,
    productDetails: ProductDetails,
    currentPageAttributes: PageTrackingAttributes
) {

    // With no offer or no matching phase these defaults are sent as is: 0 for both prices, USD and
    // an empty offer id.
    var price = 0f
    var currency = "USD"
    var introPrice = 0f
    var offerId = ""

    // Get pricing ---------------
    productDetails.subscriptionOfferDetails?.firstOrNull()?.let { offer ->
        offerId = offer.offerId ?: ""
        // Each phase overwrites currency, so the last phase's currency is sent, and when several
        // phases share a recurrence mode, the last one's amount wins.
        offer.pricingPhases.pricingPhaseList.forEach { phase ->
            currency = phase.priceCurrencyCode
            when (phase.recurrenceMode) {
                ProductDetails.RecurrenceMode.FINITE_RECURRING -> {
                    // Micros convert to units by dividing by one million, so 4_990_000 gives 4.99;
                    // this finite-recurring amount is sent as subscriptionTrialPrice.
                    price = phase.priceAmountMicros.toFloat() / 1_000_000
                }
                ProductDetails.RecurrenceMode.INFINITE_RECURRING -> {
                    // This infinite-recurring amount is sent as subscriptionBasePrice.
                    introPrice = phase.priceAmountMicros.toFloat() / 1_000_000
                }
                else -> {}
            }
        }
    }

    // Get subscription ---------------
    val subscription: PlaySubscription? = repository.playSubscriptionDao.getAllSync().firstOrNull { subscription ->
        PipaClientV2.now() < (subscription.activeUntilMillisec ?: 0L)
    }

    // A null account, or one whose loggedIn is not true, is reported as anonymous.
    val currentAccount: AccountEntity? = repository.accountDao.getCurrentAccount()
    // userSubscribed is true only if a stored subscription's activeUntilMillisec is after
    // PipaClientV2.now(); a null expiry counts as 0 and never matches.
    MParticleTracker.logCheckoutPageImpressionEvent(
        subscriptionOfferId = offerId,
        subscriptionPlanType = "digital",
        subscriptionPlanId = productDetails.productId,
        subscriptionTrialPrice = price,
        subscriptionCurrency = currency,
        subscriptionBasePrice = introPrice,
        postId = currentPageAttributes.post_id,
        title = currentPageAttributes.title,
        primaryCategory = currentPageAttributes.primary_category,
        primaryCategoryName = currentPageAttributes.primary_category_name,
        primaryCategoryTopParent = currentPageAttributes.primary_category_top_parent,
        catIds = currentPageAttributes.cat_ids,
        allTermIds = currentPageAttributes.all_term_ids,
        tagsSlugs = currentPageAttributes.tags_slugs,
        currentUrl = currentPageAttributes.current_url,
        publishDate = currentPageAttributes.publish_date,
        userLogin = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
        userSubscribed = subscription != null,
        subscriptionType = "playstore",
        deviceCategory = MParticleTracker.DEVICE_CATEGORY_MOBILE,
        planId = subscription?.sku ?: "",
        isPremiumArticle = currentPageAttributes.is_premium_article,
        authorNames = currentPageAttributes.author_names,
        referrer = currentPageAttributes.referrer,
        subscriptionInTrial = subscription?.isFreeTrial
    )


}
