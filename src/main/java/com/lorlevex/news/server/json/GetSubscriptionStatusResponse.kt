/*
 * Gson model of a subscription status reply. Every field has a non-null default, and because each
 * constructor parameter has one, Kotlin provides a no-arg constructor. Keys missing from the JSON
 * therefore keep these defaults rather than becoming null.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class GetSubscriptionStatusResponse(
    @SerializedName("data") val subscriptionStatus: SubscriptionStatus = SubscriptionStatus(),
    @SerializedName("status") val status: String = ""
) {
    class SubscriptionStatus(
        @SerializedName("expiration") val expiration: Long = 0L,
        @SerializedName("planId") val planId: String = "",
        @SerializedName("regionId") val regionId: String = "",
        @SerializedName("subscribed") val subscribed: Boolean = false,
        @SerializedName("subscriptionType") val subscriptionType: String = ""
    )
}
