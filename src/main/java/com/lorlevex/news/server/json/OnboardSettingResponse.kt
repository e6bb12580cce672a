/*
 * Describes the JSON shape of an onboarding settings reply as nested data classes that Gson fills
 * by matching each @SerializedName key. The top level holds an id, a ts number and a meta block.
 * Meta groups notification, registration and subs settings with subsRegABTestID and
 * subsRegABTestRatio. Every property is nullable, so a key missing from the JSON leaves its field
 * null and callers must check each level before use.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

data class OnboardSettingResponse(@SerializedName("id") val id: String?,
                                  @SerializedName("meta") val meta: Meta?,
                                  @SerializedName("ts") val ts: Long?) {
    /**
     * Nested types mirror the JSON nesting, so a notification object must sit inside meta to be
     * read here.
     */
    data class Meta(@SerializedName("notification") val notification: Notification?,
                    @SerializedName("registration") val registration: Registration?,
                    @SerializedName("subs") val subs: Subs?,
                    @SerializedName("subsRegABTestID") val subsRegABTestID: String?,
                    @SerializedName("subsRegABTestRatio") val subsRegABTestRatio: Int?) {
        data class Notification(@SerializedName("enablePopup") val enablePopup: Boolean?,
                                @SerializedName("ratio") val ratio: Int?,
                                @SerializedName("subTitle") val subTitle: String?,
                                @SerializedName("title") val title: String?)

        data class Registration(@SerializedName("ratio") val ratio: Int?,
                                @SerializedName("skipText") val skipText: String?,
                                @SerializedName("subTitle") val subTitle: String?,
                                @SerializedName("title") val title: String?)

        /**
         * iOSProducts and images may be null when the key is absent, or empty when the JSON array
         * is empty; callers should handle both.
         */
        data class Subs(@SerializedName("cancelText") val cancelText: String?,
                        @SerializedName("iOSOfferCategoryId") val iOSOfferCategoryId: String?,
                        @SerializedName("iOSProducts") val iOSProducts: List<IOSProduct>?,
                        @SerializedName("images") val images: List<Image>?,
                        @SerializedName("ratio") val ratio: Int?) {
            /**
             * bgColor stays a raw string, so any colour parsing happens wherever it is used.
             */
            data class IOSProduct(@SerializedName("badge") val badge: String?,
                                  @SerializedName("bgColor") val bgColor: String?,
                                  @SerializedName("offerTrackId") val offerTrackId: String?,
                                  @SerializedName("productId") val productId: String?,
                                  @SerializedName("style") val style: String?)

            /**
             * Each image is an object with a url key, so the JSON needs [{"url": ...}] rather than
             * a plain string array.
             */
            data class Image(@SerializedName("url") val url: String?)
        }
    }
}
