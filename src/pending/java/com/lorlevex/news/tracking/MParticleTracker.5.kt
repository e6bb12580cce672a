package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle
import java.util.LinkedHashMap

class MParticleTracker {

    companion object {

        @JvmField
        var paywallData: WallData? = null
        /**
         * These are private and only read here. They are attached to each event as $device_id and
         * $user_id when non-null.
         */
        private var mixPanelDeviceId: String? = null
        private var mixPanelUserId: String? = null
        /**
         * LinkedHashMap keeps insertion order when the entries are iterated.
         */
        @JvmField
        val offerTrackIdMap: MutableMap<String, String> = LinkedHashMap()

    }

    /**
     * Logs "checkout_page_impression". Unlike logSubscriptionErrorEvent, the UTM and source
     * parameters default to null here, so they are sent only when the caller passes them.
     */
    fun logCheckoutPageImpressionEvent(
        subscriptionOfferId: String,
        subscriptionPlanType: String,
        subscriptionPlanId: String,
        subscriptionTrialPrice: Float,
        subscriptionCurrency: String,
        subscriptionBasePrice: Float,
        postId: Long,
        title: String,
        primaryCategory: String,
        primaryCategoryName: String,
        primaryCategoryTopParent: String,
        publishDate: String,
        catIds: String,
        allTermIds: String,
        tagsSlugs: String,
        currentUrl: String,
        userLogin: String,
        userSubscribed: Boolean,
        subscriptionType: String,
        planId: String,
        deviceCategory: String,
        // Optional metadata
        subscriptionId: String? = null,
        subscriptionPaymentMethod: String? = null,
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        subscriptionInTrial: Boolean? = null,
        // UTM and source tracking parameters
        utmSource: String? = null,
        utmMedium: String? = null,
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmTerm: String? = null,
        srcTmp: String? = null,
        srcCat: String? = null,
        srcUrl: String? = null,
        eaSrc: String? = null,
        eaMed: String? = null,
        eaCnt: String? = null
    ) {

        // The value type is non-null Any, so only present values can go in. Numbers and booleans
        // are stored as their own types, not as strings.
        val attributes = mutableMapOf<String, Any>(
            "subscription_offer_id" to subscriptionOfferId,
            "subscription_plan_type" to subscriptionPlanType,
            "subscription_plan_id" to subscriptionPlanId,
            "subscription_trial_price" to subscriptionTrialPrice,
            "subscription_currency" to subscriptionCurrency,
            "subscription_base_price" to subscriptionBasePrice,
            "post_id" to postId,
            "title" to title,
            "primary_category" to primaryCategory,
            "primary_category_name" to primaryCategoryName,
            "primary_category_top_parent" to primaryCategoryTopParent,
            "publish_date" to publishDate,
            "cat_ids" to catIds,
            "all_term_ids" to allTermIds,
            "tags_slugs" to tagsSlugs,
            "current_url" to currentUrl,
            "user_login" to userLogin,
            "user_subscribed" to userSubscribed,
            "subscription_type" to subscriptionType,
            "plan_id" to planId,
            "device_category" to deviceCategory
        )
        
        // Each optional value becomes a key only when non-null. For example, if only utmSource =
        // "x" is given, the map gains just utm_source = "x".
        subscriptionId?.let { attributes["subscription_id"] = it }
        subscriptionPaymentMethod?.let { attributes["subscription_payment_method"] = it }
        isPremiumArticle?.let { attributes["is_premium_article"] = it }
        authorNames?.let { attributes["author_names"] = it }
        referrer?.let { attributes["referrer"] = it }
        subscriptionInTrial?.let { attributes["subscription_in_trial"] = it }
        utmSource?.let { attributes["utm_source"] = it }
        utmMedium?.let { attributes["utm_medium"] = it }
        utmCampaign?.let { attributes["utm_campaign"] = it }
        utmContent?.let { attributes["utm_content"] = it }
        utmTerm?.let { attributes["utm_term"] = it }
        srcTmp?.let { attributes["src_tmp"] = it }
        srcCat?.let { attributes["src_cat"] = it }
        srcUrl?.let { attributes["src_url"] = it }
        eaSrc?.let { attributes["ea_src"] = it }
        eaMed?.let { attributes["ea_med"] = it }
        eaCnt?.let { attributes["ea_cnt"] = it }
        // The backslash stops Kotlin from reading $device_id as a string template, so the key sent
        // is the literal "$device_id"; the same applies to "$user_id" below.
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        val event = MPEvent.Builder("checkout_page_impression", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

    /**
     * Kotlin evaluates the utm/src/ea defaults on every call that omits them, so these fields pick
     * up the getter values current at that moment. Passing null explicitly suppresses the key.
     * device_category has a default but sits before required parameters, so callers must name the
     * later arguments to skip it. author_names has no default, so it must always be given, even as
     * null.
     */
    fun logSubscriptionErrorEvent(
        subscription_type: String,
        subscription_plan_id: String,
        subscription_plan_type: String,
        device_category: String = "mobile",
        error_message: String,
        post_id: Long,
        title: String,
        primary_category: String,
        primary_category_name: String,
        primary_category_top_parent: String,
        publish_date: String,
        cat_ids: String,
        all_term_ids: String,
        tags_slugs: String,
        current_url: String,
        subscription_offer_id: String? = null,
        subscription_in_trial: Boolean? = null,
        subscription_trial_price: Float? = null,
        subscription_trial_period: Int? = null,
        subscription_trial_period_unit: String? = null,
        subscription_base_price: Float? = null,
        subscription_base_period: Int? = null,
        subscription_base_period_unit: String? = null,
        subscription_currency: String? = null,
        subscription_payment_method: String? = null,
        user_login: String? = null,
        is_premium_article: Boolean? = null,
        author_names: String?,
        referrer: String? = null,
        utm_source: String? = getUtmSource(),
        utm_medium: String? = getUtmMedium(),
        utm_campaign: String? = getUtmCampaign(),
        utm_content: String? = getUtmContent(),
        utm_term: String? = getUtmTerm(),
        src_tmp: String? = getSrcTmp(),
        src_cat: String? = getSrcCat(),
        src_url: String? = getSrcUrl(),
        ea_src: String? = getEaSrc(),
        ea_med: String? = getEaMed(),
        ea_cnt: String? = getEaCnt()
    ) {
        // Required fields always appear. Each optional field below is added only when it is
        // non-null, so a missing value leaves its key out rather than sending a null.
        val attributes = mutableMapOf<String, Any>(
            "subscription_type" to subscription_type,
            "subscription_plan_id" to subscription_plan_id,
            "subscription_plan_type" to subscription_plan_type,
            "device_category" to device_category,
            "error_message" to error_message,
            "post_id" to post_id,
            "title" to title,
            "primary_category" to primary_category,
            "primary_category_name" to primary_category_name,
            "primary_category_top_parent" to primary_category_top_parent,
            "publish_date" to publish_date,
            "cat_ids" to cat_ids,
            "all_term_ids" to all_term_ids,
            "tags_slugs" to tags_slugs,
            "current_url" to current_url
        )

        subscription_offer_id?.let { attributes["subscription_offer_id"] = it }
        subscription_in_trial?.let { attributes["subscription_in_trial"] = it }
        subscription_trial_price?.let { attributes["subscription_trial_price"] = it }
        subscription_trial_period?.let { attributes["subscription_trial_period"] = it }
        subscription_trial_period_unit?.let { attributes["subscription_trial_period_unit"] = it }
        subscription_base_price?.let { attributes["subscription_base_price"] = it }
        subscription_base_period?.let { attributes["subscription_base_period"] = it }
        subscription_base_period_unit?.let { attributes["subscription_base_period_unit"] = it }
        subscription_currency?.let { attributes["subscription_currency"] = it }
        subscription_payment_method?.let { attributes["subscription_payment_method"] = it }
        user_login?.let { attributes["user_login"] = it }
        is_premium_article?.let { attributes["is_premium_article"] = it }
        author_names?.let { attributes["author_names"] = it }
        referrer?.let { attributes["referrer"] = it }
        utm_source?.let { attributes["utm_source"] = it }
        utm_medium?.let { attributes["utm_medium"] = it }
        utm_campaign?.let { attributes["utm_campaign"] = it }
        utm_content?.let { attributes["utm_content"] = it }
        utm_term?.let { attributes["utm_term"] = it }
        src_tmp?.let { attributes["src_tmp"] = it }
        src_cat?.let { attributes["src_cat"] = it }
        src_url?.let { attributes["src_url"] = it }
        ea_src?.let { attributes["ea_src"] = it }
        ea_med?.let { attributes["ea_med"] = it }
        ea_cnt?.let { attributes["ea_cnt"] = it }
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // The event name and the Other type are the only differences from the checkout event's
        // builder call. The attributes themselves differ only in their keys.
        val event = MPEvent.Builder("subscription_error", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

}
