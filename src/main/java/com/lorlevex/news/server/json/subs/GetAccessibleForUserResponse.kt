/*
 * Models the server's list of items a user has rented or bought, parsed by Gson. Each Data item
 * derives an expiry time from its timestamps. That expiry drives isActive, and isActive drives
 * displayOrder. compareTo sorts by displayOrder first and then by timestamps. Items also convert
 * to a PostEntity or a SimplePost keyed by the numeric post id.
 */
package com.lorlevex.news.server.json.subs

import com.google.gson.annotations.SerializedName
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.server.json.top.SimplePost
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class GetAccessibleForUserResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val items: List<Data>? = null
) {
    data class Data(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("rented_at") val rentedAt: Long? = null,
        @SerializedName("started_watching_at") val startedWatchingAt: Long? = null,
        @SerializedName("item_type") val itemType: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("price_for_member") val priceForMember: Int? = null,
        @SerializedName("price_for_guest") val priceForGuest: Int? = null,
        @SerializedName("price_for_purchase") val priceForPurchase: Int? = null,
        @SerializedName("transaction_type") val transactionType: String? = null,
        @SerializedName("post_id") @get:JvmName("getPostId_2") val postId: String? = null,
        @SerializedName("post_url") val postUrl: String? = null,
        @SerializedName("metadata") val metadata: String? = null,
        @SerializedName("img_url") val imgUrl: String? = null,
        @SerializedName("site_id") val siteId: String? = null,
        @SerializedName("region_id") val regionId: String? = null,
        @SerializedName("item_id") val itemId: Int? = null,
    ) : Comparable<Data> {

        /**
         * A missing postId gives id 0. A non-numeric postId makes toLong throw
         * NumberFormatException here, in getPostId and in asSimplePost.
         */
        fun asPostEntity(): PostEntity = PostEntity(postId?.toLong() ?: 0)

        /**
         * The postId property getter is renamed on the JVM so that this Long-returning getPostId
         * does not clash with it.
         */
        fun getPostId(): Long = postId?.toLong() ?: 0L

        private val isMovieLazy: Boolean by lazy { itemType == "movie" }

        fun isMovie(): Boolean {
            return isMovieLazy
        }

        fun asSimplePost() = SimplePost(
            postId?.toLong() ?: 0,
            title ?: "",
            postUrl ?: "",
            imgUrl ?: "",
            "",
            true
        )

        /**
         * Purchases never expire. Any other item stays active until its expiredTime passes the
         * current clock.
         */
        fun isActive(): Boolean {
            return transactionType == TRANSACTION_TYPE_PURCHASE ||
                    expiredTime > System.currentTimeMillis()
        }

        /**
         * Active rentals come first (0), then purchases (1), then everything else, including
         * expired rentals (2).
         */
        val displayOrder: Int
            get() = if (transactionType == TRANSACTION_TYPE_RENT && isActive())
                0 else if (transactionType == TRANSACTION_TYPE_PURCHASE)
                1 else 2

        // Server timestamps are in seconds; the result is in milliseconds.
        private val expiredTimeLazy: Long by lazy {
            (if (startedWatchingAt == 0L) {
                (rentedAt ?: 0) + 30.toDuration(DurationUnit.DAYS).inWholeSeconds
            } else {
                (startedWatchingAt ?: 0) + 7.toDuration(DurationUnit.DAYS).inWholeSeconds
            }) * 1000
        }

        /**
         * Only a startedWatchingAt of exactly 0 selects the 30-day window from rentedAt: rentedAt
         * 1000 gives (1000 + 2592000) * 1000 = 2593000000. A null startedWatchingAt takes the
         * 7-day branch from a base of 0.
         */
        val expiredTime: Long
            get() {
                return expiredTimeLazy
            }

        override fun compareTo(other: Data): Int {
            return when {
                displayOrder != other.displayOrder -> displayOrder.compareTo(other.displayOrder)
                // When this item is active, earlier watch starts come first, with ties broken by
                // earlier expiry. Inactive items sort by latest expiry first.
                isActive() -> when {
                    startedWatchingAt != other.startedWatchingAt -> (startedWatchingAt
                        ?: 0).compareTo(other.startedWatchingAt ?: 0)
                    else -> expiredTime.compareTo(other.expiredTime)
                }
                else -> other.expiredTime.compareTo(expiredTime)
            }
        }

        companion object {
            const val TRANSACTION_TYPE_PURCHASE = "purchase"
            const val TRANSACTION_TYPE_RENT = "rent"
        }
    }
}
