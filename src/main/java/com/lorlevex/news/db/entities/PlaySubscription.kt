/*
 * Holds one subscription from Google Play data, Apple, a web billing platform or a locally granted
 * pass, stored by Room in play_subscriptions and Java-serializable. The companion factories set
 * platform, sku, timing and entitlement flags for each source, and fromResponse copies a
 * PlaySubscriptionItem field by field. isActive and needRefresh read activeUntilMillisec,
 * isEntitlementActive and willRenew together, where an expiry of 0 means none is known. Equality
 * and hashing cover every stored field except the generated key, and the ISubscription getters
 * expose the order id, the token and the sku.
 */
package com.lorlevex.news.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.lorlevex.news.pipa.api.ISubscription
import com.lorlevex.news.pipa.api.SubStatus
import com.lorlevex.news.server.json.subs.PlaySubscriptionItem

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Subscription record; several fields mirror [PlaySubscriptionItem].
 */
@Entity(tableName = "play_subscriptions")
class PlaySubscription() : ISubscription, Serializable {
    /**
     * Room assigns the row id on insert while this stays 0. It is left out of equals and hashCode,
     * so a loaded row can equal an unsaved copy.
     */
    @JvmField
    @PrimaryKey(autoGenerate = true)
    var primaryKey: Int = 0
    @JvmField
    var subscriptionStatusJson: String? = null
    @JvmField
    var subAlreadyOwned: Boolean = false
    /**
     * Set through setLocalPurchase, and isThisAppSubs requires it.
     */
    @JvmField
    var isLocalPurchase: Boolean = false

    /**
     * Holds one of the PLATFORM_ constants. isTheSame and isAppleOrWebSubs branch on it, and an
     * empty value makes isAppleOrWebSubs fall back to the placeholder sku.
     */
    @JvmField
    var platform: String? = null
    @JvmField
    var sku: String? = null // = subscriptionId
    @JvmField
    var subscriptionTitle: String? = null // = subscriptionTitle
    /**
     * isYearlyPeriod compares this against P1Y, the ISO-8601 one-year duration.
     */
    @JvmField
    var period: String? = null
    @JvmField
    var purchaseToken: String? = null
    @JvmField
    var purchaseTime: Long = 0
    @JvmField
    var isEntitlementActive: Boolean = false
    @JvmField
    var willRenew: Boolean = false
    @JvmField
    var isExpired: Boolean = false
    @JvmField
    var isCancelled: Boolean = false
    @JvmField
    var regionId: String? = null
    /**
     * Expiry in epoch milliseconds. 0 means unknown, so isActive then trusts isEntitlementActive
     * alone; null is compared as 0 but does not take that shortcut.
     */
    @JvmField
    var activeUntilMillisec: Long? = 0
    @JvmField
    var isFreeTrial: Boolean = false
    @JvmField
    var isGracePeriod: Boolean = false
    @JvmField
    var isAccountHold: Boolean = false
    @JvmField
    var packageName: String? = null
    @JvmField
    var orderId: String? = null
    @JvmField
    var priceCurrencyCode: String? = null // like "JPY", "CNY"
    @JvmField
    var priceAmountMicros: Long = 0
    @JvmField
    var deferDays: Int = 0
    @JvmField
    var deferTime: Long = 0

    /**
     * Builds a Google Play record for a fresh purchase. Because activeUntilMillisec is 0, isActive
     * returns ACTIVE at any time and needRefresh stays false until real data replaces the fields.
     */
    constructor(subscriptionId: String?, purchaseTime: Long, purchaseToken: String?) : this() {
        platform = PLATFORM_GOOGLE
        sku = subscriptionId
        this.purchaseToken = purchaseToken
        this.purchaseTime = purchaseTime
        // Assume an active, renewing subscription until real data arrives.
        this.isEntitlementActive = true
        this.willRenew = true
        this.activeUntilMillisec = 0
        this.isExpired = false
        this.isCancelled = false
        this.isFreeTrial = false
        this.isGracePeriod = false
        this.isAccountHold = false
    }

    /**
     * Example with expiry 1000, entitled and renewing: now 900 or 1000 gives ACTIVE, and now 1500
     * gives NOT_SURE, which is the case where needRefresh returns true. At now 1500 with willRenew
     * false, the result is EXPIRED.
     */
    override fun isActive(currentTimeMs: Long): SubStatus {
        return if (activeUntilMillisec != null && activeUntilMillisec == 0L) {
            // No expiry known: rely on the entitlement flag alone
            if (isEntitlementActive) {
                SubStatus.ACTIVE
            } else {
                SubStatus.EXPIRED
            }
        } else {
            // A null expiry lands here and is compared as 0, so any positive time falls past it.
            if (currentTimeMs <= (activeUntilMillisec ?: 0L)) {
                SubStatus.ACTIVE
            } else if (!isEntitlementActive || !willRenew) {
                SubStatus.EXPIRED
            } else {
                SubStatus.NOT_SURE
            }
        }
    }

    fun isGoogleSubs() = PLATFORM_GOOGLE == platform
    fun isAppleSubs() = PLATFORM_APPLE == platform

    /**
     * TextUtils.isEmpty treats null and empty alike. Only then are the placeholder skus from
     * makeAppleOrWebFullAccessSubscription checked, and a pipa or google platform yields false.
     */
    override fun isAppleOrWebSubs() =
            if (!TextUtils.isEmpty(platform))
                PLATFORM_CHAREGEBEE == platform || PLATFORM_APPLE == platform
            else
                "_web_sub_placeholder" == sku ||
                        "_apple_sub_placeholder" == sku

    /**
     * True for Google Play purchases made locally through this app's own package.
     */
    fun isThisAppSubs() =
        isLocalPurchase && PLATFORM_GOOGLE == platform && "com.lorlevex.fr" == packageName

    /**
     * A null sku gives null == true, which is false.
     */
    fun isFreePassAccess() = sku?.startsWith("_local") == true

    fun isYearlyPeriod() = period != null && "P1Y" == period

    /**
     * True once a known, non-zero expiry has been reached (now >= expiry) on an entitled, renewing
     * subscription. A null expiry counts as 0, so it is true for any non-negative time. At expiry
     * 1000 and now 1000, this is true while isActive still returns ACTIVE, and wherever isActive
     * returns NOT_SURE this returns true.
     */
    fun needRefresh(currentTimeMs: Long): Boolean {
        return (activeUntilMillisec == null || activeUntilMillisec != 0L) &&
                willRenew && isEntitlementActive &&
                currentTimeMs >= (activeUntilMillisec ?: 0L)
    }

    /**
     * && binds tighter than ||, so two Google records match on purchase token alone; otherwise
     * platform, sku, token and orderId must all be equal. For example, Google records with the
     * same token but different orderIds match, while two Apple records that differ only in orderId
     * do not.
     */
    fun isTheSame(subscription: PlaySubscription): Boolean {
        return PLATFORM_GOOGLE == platform && PLATFORM_GOOGLE == subscription.platform
                    && purchaseToken == subscription.purchaseToken || (platform == subscription.platform && sku == subscription.sku
                    && purchaseToken == subscription.purchaseToken && orderId == subscription.orderId)
    }

    /**
     * Prints only some fields: platform, period, purchaseToken, purchaseTime, packageName and the
     * price fields are not included.
     */
    override fun toString(): String {
        return "PlaySubscription{" +
                "primaryKey=" + primaryKey +
                ", subscriptionStatusJson='" + subscriptionStatusJson + '\'' +
                ", subAlreadyOwned=" + subAlreadyOwned +
                ", isLocalPurchase=" + isLocalPurchase +
                ", sku='" + sku + '\'' +
                ", orderId ='" + orderId + '\'' +
                ", subscriptionTitle='" + subscriptionTitle + '\'' +
                ", isEntitlementActive=" + isEntitlementActive +
                ", willRenew=" + willRenew +
                ", activeUntilMillisec=" + activeUntilMillisec +
                ", isFreeTrial=" + isFreeTrial +
                ", isGracePeriod=" + isGracePeriod +
                ", isAccountHold=" + isAccountHold +
                ", deferDays=" + deferDays +
                ", deferTime=" + deferTime +
                ", regionId=" + regionId +
                '}'
    }

    /**
     * Uses the same 24 fields as hashCode (all but primaryKey), so the two stay consistent. Every
     * field is mutable, so an instance changed while inside a hash-based collection can no longer
     * be found there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaySubscription) return false

        return EqualsBuilder()
                .append(subAlreadyOwned, other.subAlreadyOwned)
                .append(isLocalPurchase, other.isLocalPurchase)
                .append(purchaseTime, other.purchaseTime)
                .append(isEntitlementActive, other.isEntitlementActive)
                .append(willRenew, other.willRenew)
                .append(isExpired, other.isExpired)
                .append(isCancelled, other.isCancelled)
                .append(isFreeTrial, other.isFreeTrial)
                .append(isGracePeriod, other.isGracePeriod)
                .append(isAccountHold, other.isAccountHold)
                .append(priceAmountMicros, other.priceAmountMicros)
                .append(deferDays, other.deferDays)
                .append(deferTime, other.deferTime)
                .append(subscriptionStatusJson, other.subscriptionStatusJson)
                .append(platform, other.platform)
                .append(sku, other.sku)
                .append(regionId, other.regionId)
                .append(packageName, other.packageName)
                .append(subscriptionTitle, other.subscriptionTitle)
                .append(period, other.period)
                .append(purchaseToken, other.purchaseToken)
                .append(activeUntilMillisec, other.activeUntilMillisec)
                .append(orderId, other.orderId)
                .append(priceCurrencyCode, other.priceCurrencyCode)
                .isEquals
    }

    override fun hashCode(): Int {
        return HashCodeBuilder(17, 37)
            .append(subscriptionStatusJson)
            .append(subAlreadyOwned)
            .append(isLocalPurchase)
            .append(platform)
            .append(sku)
            .append(regionId)
            .append(packageName)
            .append(subscriptionTitle)
            .append(period)
            .append(purchaseToken)
            .append(purchaseTime)
            .append(isEntitlementActive)
            .append(willRenew)
            .append(isExpired)
            .append(isCancelled)
            .append(activeUntilMillisec)
            .append(isFreeTrial)
            .append(isGracePeriod)
            .append(isAccountHold)
            .append(orderId)
            .append(priceAmountMicros)
            .append(priceCurrencyCode)
            .append(deferDays)
            .append(deferTime)
            .toHashCode()
    }

    override fun getOrderId(): String? {
        return orderId
    }

    override fun getPurchaseToken(): String? {
        return purchaseToken
    }

    override fun getSubsProductName(): String? {
        return sku
    }

    override fun isLocalPurchase(): Boolean {
        return isLocalPurchase
    }

    /**
     * Replaces any token already held and flags the record as local, which isThisAppSubs needs.
     */
    override fun setLocalPurchase(purchaseToken: String) {
        this.purchaseToken = purchaseToken
        isLocalPurchase = true
    }

    /**
     * Gson target for a JSON object whose subscriptions array fills the list; the list may be
     * null.
     */
    class PlaySubscriptionList(
        @SerializedName("subscriptions")
        var subscriptionStatuses: List<PlaySubscription>?
    )

    companion object {
        const val PLATFORM_GOOGLE = "google"
        const val PLATFORM_APPLE = "apple"
        const val PLATFORM_PIPA = "pipa"
        const val PLATFORM_CHAREGEBEE = "chargebee"
        const val PLATFORM_CONDUCTOR = "conductor"

        /**
         * Creates an entitled, renewing record on the pipa platform. Passing activeUntilMs of 0
         * makes isActive report ACTIVE regardless of time.
         */
        @JvmStatic
        fun makeOtherFullAccessSubscription(
                subsTitle: String?, sku: String?, startTimeMs: Long, activeUntilMs: Long): PlaySubscription {
            val unitSubsItem = PlaySubscription()
            unitSubsItem.platform = PLATFORM_PIPA
            unitSubsItem.subscriptionTitle = subsTitle
            unitSubsItem.sku = sku
            unitSubsItem.isEntitlementActive = true
            unitSubsItem.purchaseTime = startTimeMs
            unitSubsItem.activeUntilMillisec = activeUntilMs
            unitSubsItem.willRenew = true
            return unitSubsItem
        }

        /**
         * The placeholder skus let isAppleOrWebSubs recognise these records even when platform is
         * empty. Token and orderId stay null here, so two records made with the same isWeb value
         * always satisfy isTheSame.
         */
        @JvmStatic
        fun makeAppleOrWebFullAccessSubscription(
                isWeb: Boolean, currentTermStart: Long, activeUntilMs: Long, subsTitle: String?): PlaySubscription {
            val subsItem = PlaySubscription()
            subsItem.platform = if (isWeb) PLATFORM_CHAREGEBEE else PLATFORM_APPLE
            subsItem.sku = if (isWeb) "_web_sub_placeholder" else "_apple_sub_placeholder"

            subsItem.purchaseTime = currentTermStart
            subsItem.subscriptionTitle = subsTitle
            subsItem.isEntitlementActive = true
            subsItem.activeUntilMillisec = activeUntilMs
            subsItem.willRenew = true
            return subsItem
        }

        /**
         * Copies the Google Play item field by field, mapping isFreeTrials to isFreeTrial.
         * subscriptionStatusJson, subAlreadyOwned and isLocalPurchase keep their defaults.
         */
        @JvmStatic
        fun fromResponse(ymkSub: PlaySubscriptionItem): PlaySubscription {
            val unitSubsItem = PlaySubscription()
            unitSubsItem.platform = PLATFORM_GOOGLE
            unitSubsItem.regionId = ymkSub.regionId
            unitSubsItem.packageName = ymkSub.packageName
            unitSubsItem.sku = ymkSub.subscriptionId
            unitSubsItem.subscriptionTitle = ymkSub.subscriptionTitle
            unitSubsItem.period = ymkSub.period
            unitSubsItem.purchaseToken = ymkSub.purchaseToken
            unitSubsItem.purchaseTime = ymkSub.purchaseTime
            unitSubsItem.isEntitlementActive = ymkSub.isEntitlementActive
            unitSubsItem.willRenew = ymkSub.willRenew
            unitSubsItem.activeUntilMillisec = ymkSub.activeUntilMillisec
            unitSubsItem.isExpired = ymkSub.isExpired
            unitSubsItem.isCancelled = ymkSub.isCancelled
            unitSubsItem.isFreeTrial = ymkSub.isFreeTrials
            unitSubsItem.isGracePeriod = ymkSub.isGracePeriod
            unitSubsItem.isAccountHold = ymkSub.isAccountHold
            unitSubsItem.orderId = ymkSub.orderId
            unitSubsItem.priceCurrencyCode = ymkSub.priceCurrencyCode
            unitSubsItem.priceAmountMicros = ymkSub.priceAmountMicros
            unitSubsItem.deferDays = ymkSub.deferDays
            unitSubsItem.deferTime = ymkSub.deferTime
            return unitSubsItem
        }

        /**
         * Like [fromResponse], but takes the purchase token from the caller and leaves the region unset.
         */
        @JvmStatic
        fun fromResponse(ymkSub: PlaySubscriptionItem, purchaseToken: String?): PlaySubscription {
            val unitSubsItem = PlaySubscription()
            unitSubsItem.platform = PLATFORM_GOOGLE
            unitSubsItem.regionId = null
            unitSubsItem.packageName = ymkSub.packageName
            unitSubsItem.sku = ymkSub.subscriptionId
            unitSubsItem.subscriptionTitle = ymkSub.subscriptionTitle
            unitSubsItem.period = ymkSub.period
            unitSubsItem.isEntitlementActive = ymkSub.isEntitlementActive
            unitSubsItem.willRenew = ymkSub.willRenew
            unitSubsItem.activeUntilMillisec = ymkSub.activeUntilMillisec
            unitSubsItem.isExpired = ymkSub.isExpired
            unitSubsItem.isCancelled = ymkSub.isCancelled
            unitSubsItem.isFreeTrial = ymkSub.isFreeTrials
            unitSubsItem.isGracePeriod = ymkSub.isGracePeriod
            unitSubsItem.isAccountHold = ymkSub.isAccountHold
            // Taken from the argument even when it is null, so the item's own token is never read.
            unitSubsItem.purchaseToken = purchaseToken
            unitSubsItem.purchaseTime = ymkSub.purchaseTime
            unitSubsItem.orderId = ymkSub.orderId
            unitSubsItem.priceCurrencyCode = ymkSub.priceCurrencyCode
            unitSubsItem.priceAmountMicros = ymkSub.priceAmountMicros
            unitSubsItem.deferDays = ymkSub.deferDays
            unitSubsItem.deferTime = ymkSub.deferTime
            return unitSubsItem
        }
    }
}
