/*
 * Reports a failed Play Store subscription attempt to analytics. It reads the first offer of the
 * product and fills a FINITE_RECURRING slot, reported as trial, and an INFINITE_RECURRING slot,
 * reported as base. It then logs one error event with the error message, page attributes and login
 * state.
 */
package com.lorlevex.news.tracking

import com.android.billingclient.api.ProductDetails

fun TrackingRepository.logSubscriptionErrorEvent(
    productDetail: ProductDetails,
    currentPageAttributes: PageTrackingAttributes,
    errorMessage: String,
) {
    // A non-null value here, taken from a FINITE_RECURRING phase, sets subscription_in_trial to
    // true.
    var infiniteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var finiteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var offerId: String? = null
    // Stays USD only when there are no offer details; otherwise each phase overwrites it.
    var currencyCode = "USD"

    // Only the first offer is read; a null list leaves every pricing field null.
    val firstSubscriptionOfferDetail =
        productDetail.subscriptionOfferDetails?.firstOrNull()

    if (firstSubscriptionOfferDetail != null) {
        offerId = firstSubscriptionOfferDetail.offerId
        val pricingPhaseList =
            firstSubscriptionOfferDetail.pricingPhases.pricingPhaseList
        // Later phases with the same recurrence mode overwrite earlier ones, and NON_RECURRING
        // phases are skipped.
        pricingPhaseList.forEach { pricingPhase ->
            currencyCode = pricingPhase.priceCurrencyCode
            if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                infiniteLoopPricingInfo = getPricingPhaseInfo(pricingPhase = pricingPhase)
            } else if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                finiteLoopPricingInfo = getPricingPhaseInfo(pricingPhase = pricingPhase)
            }
        }
    }

    val currentAccount = accountDao.getCurrentAccount()

    // Holds the product id, which is sent as the plan id.
    val orderId = productDetail.productId
    // Fields are null when their slot was not filled, and a null account is reported as anonymous.
    MParticleTracker.logSubscriptionErrorEvent(
        subscription_type = "playstore",
        subscription_plan_id = orderId,
        subscription_plan_type = "digital",
        error_message = errorMessage,
        subscription_trial_price = infiniteLoopPricingInfo?.price,
        subscription_trial_period = infiniteLoopPricingInfo?.period,
        subscription_trial_period_unit = infiniteLoopPricingInfo?.periodUnit,
        subscription_base_price = finiteLoopPricingInfo?.price,
        subscription_base_period = finiteLoopPricingInfo?.period,
        subscription_base_period_unit = finiteLoopPricingInfo?.periodUnit,
        subscription_offer_id = offerId,
        subscription_currency = currencyCode,
        subscription_in_trial = infiniteLoopPricingInfo != null,
        referrer = currentPageAttributes.referrer,
        post_id = currentPageAttributes.post_id,
        title = currentPageAttributes.title,
        primary_category = currentPageAttributes.primary_category,
        primary_category_name = currentPageAttributes.primary_category_name,
        primary_category_top_parent = currentPageAttributes.primary_category_top_parent,
        is_premium_article = currentPageAttributes.is_premium_article,
        publish_date = currentPageAttributes.publish_date,
        cat_ids = currentPageAttributes.cat_ids,
        all_term_ids = currentPageAttributes.all_term_ids,
        tags_slugs = currentPageAttributes.tags_slugs,
        current_url = currentPageAttributes.current_url,
        user_login = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
        author_names = currentPageAttributes.author_names
    )
}
