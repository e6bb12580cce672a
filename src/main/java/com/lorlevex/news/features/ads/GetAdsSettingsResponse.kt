/*
 * Describes the ad-settings response as a tree of Gson-mapped data classes: a top-level id, ts and
 * Meta, where Meta holds separate FreeUser and PaidUser blocks of the same shape. Each block sets
 * ads for the article, category and home screens, plus a noAds flag and a provider string. Most
 * placements pair a list of AdId entries with start, interval and repeat values. Every field
 * carries @Expose, so all fields are mapped even when Gson only reads exposed fields.
 */
package com.lorlevex.news.features.ads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All three top-level properties are nullable with null defaults, so callers must handle a
 * response that lacks id, meta or ts.
 */
data class GetAdsSettingsResponse(
    @Expose
    @SerializedName("id")
    val id: String? = null,

    @Expose
    @SerializedName("meta")
    val meta: Meta? = null,

    @Expose
    @SerializedName("ts")
    val ts: Long? = null,
) {

    data class Article(
        @Expose
        @SerializedName("body")
        val body: List<AdId>?,

        @Expose
        @SerializedName("interval")
        val interval: Int?,

        @JvmField
        @Expose
        @SerializedName("recommended_for_article")
        val recommendedForArticle: Recommended?,

        @JvmField
        @Expose
        @SerializedName("recommended_for_video")
        val recommendedForVideo: Recommended?,

        @Expose
        @SerializedName("recommended_article_ads")
        val recommendedArticleAd: Recommended?,

        @Expose
        @SerializedName("recommended_video_ads")
        val recommendedVideoAd: Recommended?,

        @Expose
        @SerializedName("repeat")
        val repeat: Boolean?,

        @Expose
        @SerializedName("start")
        val start: Int?,

        @Expose
        @SerializedName("video")
        val video: Video?,
    ) {
        data class Recommended(
            @JvmField
            @Expose
            @SerializedName("adsUnids")
            val adsUnids: List<AdId>?,

            @JvmField
            @Expose
            @SerializedName("interval")
            val interval: Int?,

            @JvmField
            @Expose
            @SerializedName("repeat")
            val repeat: Boolean?,

            @JvmField
            @Expose
            @SerializedName("start")
            val start: Int?,
        )

        /**
         * The JSON key "adsUnid" fills the property adsUnit, and all three properties are declared
         * non-null.
         */
        data class Video(
            @Expose
            @SerializedName("adsUnid")
            val adsUnit: String,

            @Expose
            @SerializedName("ratio")
            val ratio: Int,

            @Expose
            @SerializedName("format")
            val format: String,
        )
    }

    /**
     * The JSON key "adsUnids" fills adIds here, unlike Recommended, which keeps the name adsUnids.
     */
    data class Category(
        @Expose
        @SerializedName("adsUnids")
        val adIds: List<AdId>?,

        @Expose
        @SerializedName("interval")
        val interval: Int?,

        @Expose
        @SerializedName("repeat")
        val repeat: Boolean?,

        @Expose
        @SerializedName("start")
        val start: Int?,
    )

    /**
     * Has the same fields as PaidUser; Meta decides which block applies.
     */
    data class FreeUser(
        @Expose
        @SerializedName("article")
        val article: Article?,

        @Expose
        @SerializedName("category")
        val category: Category?,

        @Expose
        @SerializedName("home")
        val home: Home?,

        @Expose
        @SerializedName("noAds")
        val noAds: Boolean?,

        @Expose
        @SerializedName("provider")
        val provider: String?,
    )

    /**
     * Adds its own noAds flag, separate from the noAds flag on the user block.
     */
    data class Home(
        @Expose
        @SerializedName("adsUnids")
        val adIds: List<AdId>?,

        @Expose
        @SerializedName("interval")
        val interval: Int?,

        @Expose
        @SerializedName("noAds")
        val noAds: Boolean?,

        @Expose
        @SerializedName("repeat")
        val repeat: Boolean?,

        @Expose
        @SerializedName("start")
        val start: Int?,
    )

    /**
     * Either user block may be null if the JSON leaves it out.
     */
    data class Meta(
        @Expose
        @SerializedName("freeUser")
        val freeUser: FreeUser?,

        @Expose
        @SerializedName("paidUser")
        val paidUser: PaidUser?,
    )

    data class PaidUser(
        @Expose
        @SerializedName("article")
        val article: Article?,

        @Expose
        @SerializedName("category")
        val category: Category?,

        @Expose
        @SerializedName("home")
        val home: Home?,

        @Expose
        @SerializedName("noAds")
        val noAds: Boolean?,

        @Expose
        @SerializedName("provider")
        val provider: String?,
    )

    /**
     * Used as the list element in the article body, Recommended, Category and Home, and maps the
     * key "adsUnid" to adsUnit.
     */
    data class AdId(
        @Expose
        @SerializedName("adsUnid")
        val adsUnit: String,

        @Expose
        @SerializedName("format")
        val format: String,
    )
}
