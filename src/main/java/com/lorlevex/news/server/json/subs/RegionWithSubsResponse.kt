/*
 * Gson-mapped server reply that carries a region id, a geo location and a subscription list under
 * a "data" key. Each subscription can turn its expiration into milliseconds. A null data or
 * subscriptions value means the key was absent or null in the JSON.
 */
package com.lorlevex.news.server.json.subs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.pipa.server.GeoLocationResponse

data class RegionWithSubsResponse(@SerializedName("data") val data: Data? = null) {
    class Data {
        @SerializedName("subscriptions")
        var subscriptions: List<SubscriptionItem>? = null

        @SerializedName("regionId")
        var regionId: String? = null
            /**
             * The private setter keeps regionId read-only to callers, while Gson still fills it
             * because it writes the backing field by reflection.
             */
            private set

        @SerializedName("geo")
        var geoLocation: GeoLocationResponse.GeoLocation? = null
            private set
    }

    class SubscriptionItem {
        @SerializedName("subscriptionType") @Expose
        var subscriptionType: String? = null

        @SerializedName("productId") @Expose
        var productId: String? = null

        @SerializedName("planId") @Expose
        var planId: String? = null

        @SerializedName("expiration") @Expose
        var expirationInSeconds: Long = 0

        @SerializedName("start") @Expose
        var start: Long = 0

        @SerializedName("subscriptionStatus") @Expose
        var subscriptionStatus: String? = null

        @SerializedName("regionId") @Expose
        var regionId: String? = null

        // An expiration of 1 is taken as one average month (in ms) from timeNow
        fun getExpireTimeInMs(timeNow: Long): Long {
            // Example: expiration 1 with timeNow 1000 gives 2629747000; expiration 1700000000
            // gives 1700000000000 and ignores timeNow; the default 0 gives 0.
            return if (expirationInSeconds == 1L) timeNow + 2629746000L else expirationInSeconds * 1000
        }
    }
}
