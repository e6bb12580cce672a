package com.lorlevex.news.tracking

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchaseHistoryRecord
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.utils.Utils

/**
 * Logs a new subscription or a plan change from the first offer of productDetails, then updates
 * the mParticle user attributes with this purchase.
 */
fun TrackingRepository.logSubscriptionCreatedOrChangeEvent(
    productDetails: ProductDetails,
    purchaseToken: String,
    purchaseTime: Long,
    previousProductId: String? = null,
    currentPageAttributes: PageTrackingAttributes
) {
    // The FINITE_RECURRING phase is stored here and the INFINITE_RECURRING phase in
    // finiteLoopPricingInfo. Every field below reads them with that mapping, so swapping them
    // changes all reported prices.
    var infiniteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var finiteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var offerId: String? = null
    // Stays "USD" only when there is no offer or the phase list is empty. Otherwise it becomes the
    // last phase's currency.
    var currencyCode = "USD"

    // Only the first offer is read. Any other offers are never reported.
    val firstSubscriptionOfferDetail =
        productDetails.subscriptionOfferDetails?.firstOrNull()

    if (firstSubscriptionOfferDetail != null) {
        offerId = firstSubscriptionOfferDetail.offerId
        val pricingPhaseList =
            firstSubscriptionOfferDetail.pricingPhases.pricingPhaseList
        // A later phase with the same recurrence mode overwrites an earlier one. NON_RECURRING
        // phases are ignored.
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

    // The callback receives the pricing values as arguments. The phase loop has already finished,
    // so they do not change afterwards.
    billingClientLifecycle.querySubscriptionPurchaseHistory { queryPurchaseHistoryResult, queryPurchaseHistoryRecord ->
        onSubscriptionPurchaseHistory(
            previousProductId,
            productDetails,
            currencyCode,
            offerId,
            infiniteLoopPricingInfo,
            finiteLoopPricingInfo,
            currentAccount,
            currentPageAttributes,
            purchaseToken,
            queryPurchaseHistoryResult,
            queryPurchaseHistoryRecord
        )
    }

    MParticleTracker.modifyOther3IdentityInfo(originTransId = purchaseToken)

    val formattedDateTime = Utils.getMParticleUTCDateTimeFromMilliseconds(purchaseTime)
    MParticleTracker.setUserAttributes(
        packagePrice = getSubscriptionBillingCycle(
            infiniteLoopPricingInfo?.originalFormat
                ?: finiteLoopPricingInfo?.originalFormat ?: ""
        ),
        orderStatus = "active",
        subscriptionStartDate = formattedDateTime,
        subscriptionId = purchaseToken,
        subRegion = MParticleTracker.utmSource ?: "",
        utmMedium = MParticleTracker.utmMedium ?: "",
        utmCampaign = MParticleTracker.utmCampaign ?: "",
        utmContent = MParticleTracker.utmContent ?: "",
        utmTerm = MParticleTracker.utmTerm ?: "",
        orderId = productDetails.productId,
        subscriptionDay = offerId ?: "",
        subscriptionPrice = finiteLoopPricingInfo?.price ?: 0f,
        subscriptionCurrency = currencyCode,
        landingPage = MParticleTracker.last_clean_url,
        isFreeTrial = infiniteLoopPricingInfo != null
    )
}

private fun TrackingRepository.onSubscriptionPurchaseHistory(
    previousProductId: String?,
    productDetails: ProductDetails,
    currencyCode: String,
    offerId: String?,
    infiniteLoopPricingInfo: SubscriptionPricingPhaseInfo?,
    finiteLoopPricingInfo: SubscriptionPricingPhaseInfo?,
    currentAccount: AccountEntity?,
    currentPageAttributes: PageTrackingAttributes,
    purchaseToken: String,
    queryPurchaseHistoryResult: BillingResult,
    queryPurchaseHistoryRecords: MutableList<PurchaseHistoryRecord>?
) {
    // A null previousProductId means a new subscription. A non-null one leads to the change path,
    // which can log nothing.
    if (previousProductId == null) {
        // New subscription
        val oldOrder =
            queryPurchaseHistoryRecords?.firstOrNull { purchaseHistoryRecord ->
                purchaseHistoryRecord.purchaseToken != purchaseToken
            }

        MParticleTracker.logSubscriptionCreatedEvent(
            orderId = productDetails.productId,
            isFreeTrial = infiniteLoopPricingInfo != null,
            isUpgrade = oldOrder != null,
            price = infiniteLoopPricingInfo?.price,
            priceUnit = infiniteLoopPricingInfo?.period,
            packagePriceUnit = infiniteLoopPricingInfo?.periodUnit,
            subscriptionPrice = finiteLoopPricingInfo?.price,
            subscriptionPriceUnit = finiteLoopPricingInfo?.period,
            subscriptionPackagePriceUnit = finiteLoopPricingInfo?.periodUnit,
            subscriptionDay = offerId,
            currency = currencyCode,
            subNetworkStatus = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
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
            articleAuthor = currentPageAttributes.author_names,
            referrerPage = currentPageAttributes.referrer,

            // Extras
            transactionId = purchaseToken,
        )

        return
    }

    // Subscription change
    val purchaseHistoryRecordToQuerySkuDetail: PurchaseHistoryRecord? =
        queryPurchaseHistoryRecords?.firstOrNull { purchaseHistoryRecord ->
            purchaseHistoryRecord.purchaseToken != purchaseToken &&
                purchaseHistoryRecord.products.contains(previousProductId)
        }

    // No event is logged without an earlier record that has another token and contains
    // previousProductId.
    if (purchaseHistoryRecordToQuerySkuDetail != null) {
        // Subscription changed Ex: Weekly after 1 day
        val productIds =
            purchaseHistoryRecordToQuerySkuDetail.products

        // Device time since the earlier purchase, divided by 86,400,000 ms per day. For example,
        // 36 hours gives 1.5. Because it is taken when history arrives, a slow query makes it
        // larger.
        val timeDifferenceInDays =
            (System.currentTimeMillis() - purchaseHistoryRecordToQuerySkuDetail.purchaseTime).toFloat() / (1000 * 60 * 60 * 24)

        billingClientLifecycle.querySubscriptionProductDetails(productIds = productIds) { billingResult, productDetailsList ->
            // Existing product
            val newSubscriptionProductDetail: ProductDetails? =
                productDetailsList.firstOrNull { productDetail ->
                    productDetail.productId == previousProductId
                }

            val firstSubscriptionOfferDetail =
                newSubscriptionProductDetail?.subscriptionOfferDetails?.firstOrNull()

            // Without an offer on the earlier product, the change event is skipped entirely.
            if (firstSubscriptionOfferDetail != null) {
                val pricingPhaseList =
                    firstSubscriptionOfferDetail.pricingPhases.pricingPhaseList

                var existingSubscriptionInfinitePricingInfo: SubscriptionPricingPhaseInfo? = null
                var existingSubscriptionFinitePricingInfo: SubscriptionPricingPhaseInfo? = null
                pricingPhaseList.forEach { pricingPhase ->
                    if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                        existingSubscriptionInfinitePricingInfo =
                            getPricingPhaseInfo(pricingPhase = pricingPhase)
                    } else if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                        existingSubscriptionFinitePricingInfo =
                            getPricingPhaseInfo(pricingPhase = pricingPhase)
                    }
                }

                MParticleTracker.logSubscriptionChangeEvent(
                    previousProductId = previousProductId,
                    durationInDays = timeDifferenceInDays,
                    orderId = productDetails.productId,
                    transactionId = purchaseToken,
                    store = "playstore",
                    subNetworkStatus = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
                    price = existingSubscriptionInfinitePricingInfo?.price
                        ?: existingSubscriptionFinitePricingInfo?.price,
                    priceUnit = existingSubscriptionInfinitePricingInfo?.period
                        ?: existingSubscriptionFinitePricingInfo?.period,
                    packagePriceUnit = existingSubscriptionInfinitePricingInfo?.periodUnit
                        ?: existingSubscriptionFinitePricingInfo?.periodUnit,
                    subscriptionPrice = infiniteLoopPricingInfo?.price,
                    subscriptionPriceUnit = infiniteLoopPricingInfo?.period,
                    subscriptionPackagePriceUnit = infiniteLoopPricingInfo?.periodUnit,
                    subscriptionPrice1 = finiteLoopPricingInfo?.price,
                    subscriptionPriceUnit1 = finiteLoopPricingInfo?.period,
                    subscriptionPackagePriceUnit1 = finiteLoopPricingInfo?.periodUnit,
                    currency = currencyCode,
                    isFreeTrial = infiniteLoopPricingInfo != null
                )
            }
        }
    }
}
