package com.lorlevex.news.tracking

import com.android.billingclient.api.ProductDetails

/**
 * Logs a failed purchase attempt using the first offer of productDetail and the page where it
 * happened.
 */
fun TrackingRepository.logSubscriptionErrorEvent(
    productDetail: ProductDetails,
    currentPageAttributes: PageTrackingAttributes,
    errorMessage: String,
) {
    // As in the created event, the FINITE_RECURRING phase goes here and the INFINITE_RECURRING
    // phase into finiteLoopPricingInfo.
    var infiniteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var finiteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var offerId: String? = null
    // Kept as "USD" only when there is no offer or no phases. Otherwise the last phase's currency
    // wins.
    var currencyCode = "USD"

    val firstSubscriptionOfferDetail =
        productDetail.subscriptionOfferDetails?.firstOrNull()

    if (firstSubscriptionOfferDetail != null) {
        offerId = firstSubscriptionOfferDetail.offerId
        val pricingPhaseList =
            firstSubscriptionOfferDetail.pricingPhases.pricingPhaseList
        pricingPhaseList.forEach { pricingPhase ->
            currencyCode = pricingPhase.priceCurrencyCode
            // NON_RECURRING phases are skipped. Repeated modes keep the last phase.
            if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                infiniteLoopPricingInfo = getPricingPhaseInfo(pricingPhase = pricingPhase)
            } else if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                finiteLoopPricingInfo = getPricingPhaseInfo(pricingPhase = pricingPhase)
            }
        }
    }

    // A null account is reported as "anonymous", the same as a logged-out one.
    val currentAccount = accountDao.getCurrentAccount()

    val orderId = productDetail.productId
    MParticleTracker.logSubscriptionErrorEvent(
        title = "playstore",
        orderId = orderId,
        type = "digital",
        errorMessage = errorMessage,
        costPrice = infiniteLoopPricingInfo?.price,
        costUnit = infiniteLoopPricingInfo?.period,
        costPackagePriceUnit = infiniteLoopPricingInfo?.periodUnit,
        subscriptionPrice = finiteLoopPricingInfo?.price,
        subscriptionPriceUnit = finiteLoopPricingInfo?.period,
        subscriptionPackagePriceUnit = finiteLoopPricingInfo?.periodUnit,
        subscriptionDay = offerId,
        currency = currencyCode,
        isFreeTrial = infiniteLoopPricingInfo != null,
        referrerPage = currentPageAttributes.referrer,
        pageId = currentPageAttributes.post_id,
        pageTitle = currentPageAttributes.title,
        primaryCategory = currentPageAttributes.primary_category,
        primaryCategoryName = currentPageAttributes.primary_category_name,
        primaryCategoryTopParent = currentPageAttributes.primary_category_top_parent,
        isPaidArticle = currentPageAttributes.is_premium_article,
        publishedTime = currentPageAttributes.publish_date,
        allCategoryIds = currentPageAttributes.cat_ids,
        allTermIds = currentPageAttributes.all_term_ids,
        allTermsSlugs = currentPageAttributes.tags_slugs,
        pagePath = currentPageAttributes.current_url,
        subNetworkStatus = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
        articleAuthor = currentPageAttributes.author_names
    )
}
