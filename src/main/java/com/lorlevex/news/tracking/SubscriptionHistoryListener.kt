/*
 * Connects a Billing Library purchase-history callback to an update of the last-subscription user
 * attributes. SubscriptionHistoryListener keeps the checkout context it was built with. When the
 * library calls onPurchaseHistoryResponse, it forwards that context, together with the result and
 * the record list, to handlePurchaseHistoryResponse. Price, intro price, currency and offer id are
 * Ref.ObjectRef holders, so their elements are read when the response arrives, not when the
 * listener is built.
 */
package com.lorlevex.news.tracking

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.utils.Utils
import kotlin.jvm.internal.Ref

class SubscriptionHistoryListener(
    private val status: String,
    private val productDetails: ProductDetails,
    private val priceRef: Ref.ObjectRef<String>,
    private val introPriceRef: Ref.ObjectRef<String>,
    private val currencyRef: Ref.ObjectRef<String>,
    private val offerIdRef: Ref.ObjectRef<String>,
    private val currentAccount: AccountEntity?,
    private val pageAttributes: PageTrackingAttributes,
    private val sku: String,
    private val repository: TrackingRepository
) : PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        purchasesList: List<PurchaseHistoryRecord>?
    ) {
        // The arguments must stay in the handler's parameter order; several neighbours share a
        // type (String or Ref.ObjectRef<String>), so a swapped pair would still compile.
        handlePurchaseHistoryResponse(
            status,
            productDetails,
            priceRef,
            introPriceRef,
            currencyRef,
            offerIdRef,
            currentAccount,
            pageAttributes,
            sku,
            repository,
            billingResult,
            purchasesList
        )
    }
}

/**
 * The store's purchase history arrived for a checkout of [sku]: when it holds a purchase of that
 * product, the user's last-subscription attributes take its state ([status]), purchase and the
 * checkout's offer, price and currency. A failed query or no such purchase changes nothing.
 */
internal fun handlePurchaseHistoryResponse(
    status: String,
    productDetails: ProductDetails,
    priceRef: Ref.ObjectRef<String>,
    introPriceRef: Ref.ObjectRef<String>,
    currencyRef: Ref.ObjectRef<String>,
    offerIdRef: Ref.ObjectRef<String>,
    currentAccount: AccountEntity?,
    pageAttributes: PageTrackingAttributes,
    sku: String,
    repository: TrackingRepository,
    billingResult: BillingResult,
    purchasesList: List<PurchaseHistoryRecord>?
) {
    // Any response code other than OK returns before any attribute is set.
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
    // Takes the first record whose products list contains sku; a null list or no match returns.
    val purchase = purchasesList?.firstOrNull { it.products.contains(sku) } ?: return
    // The price falls back to introPriceRef only when priceRef holds null, then parses: "4.99"
    // gives 4.99, while an unparsable text gives null without falling back.
    MParticleTracker.setUserAttributes(
        last_subscription_status = status,
        last_subscription_date = Utils.getMParticleUTCDateTimeFromMilliseconds(purchase.purchaseTime),
        last_subscription_id = purchase.purchaseToken,
        last_subscription_plan_id = productDetails.productId,
        last_subscription_offer_id = offerIdRef.element,
        last_subscription_price = (priceRef.element ?: introPriceRef.element)?.toFloatOrNull(),
        last_subscription_currency = currencyRef.element,
        last_subscription_page_url = pageAttributes.current_url,
    )
}
