/*
 * Reports a completed Play Store subscription purchase to analytics, as either a new subscription
 * or a plan change. The public function reads the first offer of the purchased product and sorts
 * its pricing phases into a FINITE_RECURRING slot and an INFINITE_RECURRING slot. It passes these,
 * with the account and page attributes, to a purchase-history callback. That callback logs a
 * created event when no previous product id is given; otherwise it finds the previous plan's
 * record and product details, then logs a change event. User attributes are set from the same
 * pricing values without depending on the history lookup.
 */
package com.lorlevex.news.tracking

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchaseHistoryRecord
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.utils.Utils

/**
 * The two pricing slots, offer id and currency are filled before the history query starts and are
 * not reassigned afterwards, so the callback and the user-attribute call both see the same values.
 */
fun TrackingRepository.logSubscriptionCreatedOrChangeEvent(
    productDetails: ProductDetails,
    purchaseToken: String,
    purchaseTime: Long,
    previousProductId: String? = null,
    currentPageAttributes: PageTrackingAttributes
) {
    // Holds the info of the FINITE_RECURRING phase; every event here treats a non-null value as
    // the subscription being in trial.
    var infiniteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    // Holds the info of the INFINITE_RECURRING phase, which is reported as the base price and
    // period.
    var finiteLoopPricingInfo: SubscriptionPricingPhaseInfo? = null
    var offerId: String? = null
    // Stays USD only when the product has no offer details; otherwise each phase overwrites it, so
    // the last phase's currency wins.
    var currencyCode = "USD"

    // Only the first offer is read, and other offers of the product are ignored. A null offer list
    // leaves both slots null, so trial is false and the price below falls back to 0f.
    val firstSubscriptionOfferDetail =
        productDetails.subscriptionOfferDetails?.firstOrNull()

    if (firstSubscriptionOfferDetail != null) {
        offerId = firstSubscriptionOfferDetail.offerId
        val pricingPhaseList =
            firstSubscriptionOfferDetail.pricingPhases.pricingPhaseList
        // If two phases share a recurrence mode, the later one overwrites the earlier, and
        // NON_RECURRING phases fill neither slot. Example: phases [FINITE_RECURRING trial,
        // INFINITE_RECURRING monthly] set both slots and leave the monthly phase's currency.
        pricingPhaseList.forEach { pricingPhase ->
            currencyCode = pricingPhase.priceCurrencyCode
            if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                infiniteLoopPricingInfo = getPricingPhaseInfo(pricingPhase = pricingPhase)
            } else if (pricingPhase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                finiteLoopPricingInfo = getPricingPhaseInfo(pricingPhase = pricingPhase)
            }
        }
    }

    // A null account is reported as anonymous in the events below.
    val currentAccount = accountDao.getCurrentAccount()

    // The created or change event is logged inside this callback, using the history records it
    // receives.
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

    MParticleTracker.modifyOther3IdentityInfo(purchaseToken = purchaseToken)

    val formattedDateTime = Utils.getMParticleUTCDateTimeFromMilliseconds(purchaseTime)
    // The billing cycle prefers the FINITE_RECURRING phase's originalFormat, then the
    // INFINITE_RECURRING one, then an empty string. The price comes only from the
    // INFINITE_RECURRING phase and is 0f without one. UTM values missing in the tracker are sent
    // as empty strings.
    MParticleTracker.setUserAttributes(
        last_subscription_billing_cycle = getSubscriptionBillingCycle(
            infiniteLoopPricingInfo?.originalFormat
                ?: finiteLoopPricingInfo?.originalFormat ?: ""
        ),
        last_subscription_status = "active",
        last_subscription_date = formattedDateTime,
        last_subscription_id = purchaseToken,
        last_subscription_utm_source = MParticleTracker.utmSource ?: "",
        last_subscription_utm_medium = MParticleTracker.utmMedium ?: "",
        last_subscription_utm_campaign = MParticleTracker.utmCampaign ?: "",
        last_subscription_utm_content = MParticleTracker.utmContent ?: "",
        last_subscription_utm_term = MParticleTracker.utmTerm ?: "",
        last_subscription_plan_id = productDetails.productId,
        last_subscription_offer_id = offerId ?: "",
        last_subscription_price = finiteLoopPricingInfo?.price ?: 0f,
        last_subscription_currency = currencyCode,
        last_subscription_page_url = MParticleTracker.last_clean_url,
        last_subscription_in_trial = infiniteLoopPricingInfo != null
    )
}

/**
 * Chooses between the created and change events. A change event is logged only when history holds
 * an older record carrying the previous product and that product's details return an offer;
 * otherwise nothing is logged for a change.
 */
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
    // A subscriber counts as returning when any history record has a token other than the current
    // purchase. Example: records with tokens [current, older] make oldOrder the older record, so
    // is_returning_subscriber is true; a null list or one holding only the current token gives
    // false.
    if (previousProductId == null) {
        // New subscription
        val oldOrder =
            queryPurchaseHistoryRecords?.firstOrNull { purchaseHistoryRecord ->
                purchaseHistoryRecord.purchaseToken != purchaseToken
            }

        MParticleTracker.logSubscriptionCreatedEvent(
            subscription_plan_id = productDetails.productId,
            subscription_in_trial = infiniteLoopPricingInfo != null,
            is_returning_subscriber = oldOrder != null,
            subscription_trial_price = infiniteLoopPricingInfo?.price,
            subscription_trial_period = infiniteLoopPricingInfo?.period,
            subscription_trial_period_unit = infiniteLoopPricingInfo?.periodUnit,
            subscription_base_price = finiteLoopPricingInfo?.price,
            subscription_base_period = finiteLoopPricingInfo?.period,
            subscription_base_period_unit = finiteLoopPricingInfo?.periodUnit,
            subscription_offer_id = offerId,
            subscription_currency = currencyCode,
            user_login = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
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
            author_names = currentPageAttributes.author_names,
            referrer = currentPageAttributes.referrer,

            // Extras
            subscription_id = purchaseToken,
            // The event takes every value; these come from the store, the paywall and the session.
            subscription_type = MParticleTracker.SubscriptionType.PLAYSTORE,
            subscription_plan_type = MParticleTracker.PLAN_TYPE_DIGITAL,
            is_gift = null,
            subscription_payment_method = null,
            device_category = MParticleTracker.DEVICE_CATEGORY_MOBILE,
            wall_type = MParticleTracker.paywallData?.wallType,
            wall_style = MParticleTracker.paywallData?.wallStyle,
            wall_action = MParticleTracker.paywallData?.wallAction,
            wall_template_id = MParticleTracker.paywallData?.wallTemplateId,
            wall_offers = MParticleTracker.offerTrackIdMap[productDetails.productId],
            wall_campaign_name = MParticleTracker.paywallData?.wallCampaignName,
            wall_abtest_test_id = MParticleTracker.paywallData?.wallAbtestTestId,
            pipa_template_id = null,
            pipa_template_version = null,
            utm_source = MParticleTracker.utmSource,
            utm_medium = MParticleTracker.utmMedium,
            utm_campaign = MParticleTracker.utmCampaign,
            utm_content = MParticleTracker.utmContent,
            utm_term = MParticleTracker.utmTerm,
            src_tmp = MParticleTracker.srcTmp,
            src_cat = MParticleTracker.srcCat,
            src_url = MParticleTracker.srcUrl,
            ea_src = MParticleTracker.eaSrc,
            ea_med = MParticleTracker.eaMed,
            ea_cnt = MParticleTracker.eaCnt,
        )

        // Stops here so a new subscription never reaches the change lookup below.
        return
    }

    // Subscription change
    val purchaseHistoryRecordToQuerySkuDetail: PurchaseHistoryRecord? =
        queryPurchaseHistoryRecords?.firstOrNull { purchaseHistoryRecord ->
            purchaseHistoryRecord.purchaseToken != purchaseToken &&
                purchaseHistoryRecord.products.contains(previousProductId)
        }

    // The record must differ from the current purchase token and list previousProductId among its
    // products; with no such record no event is sent.
    if (purchaseHistoryRecordToQuerySkuDetail != null) {
        // Subscription changed Ex: Weekly after 1 day
        val productIds =
            purchaseHistoryRecordToQuerySkuDetail.products

        // Gives fractional days since the older purchase, dividing elapsed milliseconds by
        // 86,400,000. Example: a purchase made 36 hours ago gives 129,600,000 / 86,400,000 = 1.5.
        val timeDifferenceInDays =
            (System.currentTimeMillis() - purchaseHistoryRecordToQuerySkuDetail.purchaseTime).toFloat() / (1000 * 60 * 60 * 24)

        // Details are requested for every product on the old record, but only the one matching
        // previousProductId is used.
        billingClientLifecycle.querySubscriptionProductDetails(productIds) { billingResult, productDetailsList ->
            // Existing product
            val newSubscriptionProductDetail: ProductDetails? =
                productDetailsList.firstOrNull { productDetail ->
                    productDetail.productId == previousProductId
                }

            val firstSubscriptionOfferDetail =
                newSubscriptionProductDetail?.subscriptionOfferDetails?.firstOrNull()

            // Without an offer for the previous product, the change event is skipped.
            if (firstSubscriptionOfferDetail != null) {
                val pricingPhaseList =
                    firstSubscriptionOfferDetail.pricingPhases.pricingPhaseList

                // These slots are filled the same way as the new plan's. The previous plan's
                // price, period and unit prefer the FINITE_RECURRING phase and fall back to the
                // INFINITE_RECURRING one.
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

                // Trial and base values describe the new plan, taken from the entry function's
                // slots, while the prev_ fields describe the plan being replaced.
                MParticleTracker.logSubscriptionChangeEvent(
                    prev_plan_id = previousProductId,
                    prev_plan_duration = timeDifferenceInDays,
                    subscription_plan_id = productDetails.productId,
                    subscription_id = purchaseToken,
                    subscription_type = "playstore",
                    user_login = if (currentAccount?.loggedIn == true) "logged_in" else "anonymous",
                    prev_plan_price = existingSubscriptionInfinitePricingInfo?.price
                        ?: existingSubscriptionFinitePricingInfo?.price,
                    prev_plan_period = existingSubscriptionInfinitePricingInfo?.period
                        ?: existingSubscriptionFinitePricingInfo?.period,
                    prev_plan_period_unit = existingSubscriptionInfinitePricingInfo?.periodUnit
                        ?: existingSubscriptionFinitePricingInfo?.periodUnit,
                    subscription_trial_price = infiniteLoopPricingInfo?.price,
                    subscription_trial_period = infiniteLoopPricingInfo?.period,
                    subscription_trial_period_unit = infiniteLoopPricingInfo?.periodUnit,
                    subscription_base_price = finiteLoopPricingInfo?.price,
                    subscription_base_period = finiteLoopPricingInfo?.period,
                    subscription_base_period_unit = finiteLoopPricingInfo?.periodUnit,
                    subscription_currency = currencyCode,
                    subscription_in_trial = infiniteLoopPricingInfo != null
                )
            }
        }
    }
}
