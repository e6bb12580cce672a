package com.lorlevex.news.tracking

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.lorlevex.news.db.entities.AccountEntity
import kotlin.jvm.internal.Ref

/**
 * Prices, currency and offer id arrive as Ref.ObjectRef boxes, so the response reads whatever each
 * box holds when it arrives.
 */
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
        // Passes the billing result and the possibly null purchasesList through unchanged.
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
