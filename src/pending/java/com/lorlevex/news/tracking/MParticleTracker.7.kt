package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle

/**
 * Each log method builds one MParticle event whose custom attributes use snake_case keys, and
 * passes it to sendEventToMParticle. The attribute key lists are repeated in each method, so a
 * renamed key has to be changed in all four.
 */
class MParticleTracker {

    /**
     * Default arguments are evaluated on every call, so any omitted utm, src or ea argument takes
     * the tracker's value at that moment. Passing null explicitly leaves that attribute off the
     * event.
     */
    fun logNewsletterSubscribeEvent(
        newsletterProductId: String,
        userLogin: String,
        userSubscribed: Boolean,
        subscriptionType: String,
        planId: String,
        deviceCategory: String = "mobile",
        subscriptionInTrial: Boolean? = null,
        utmSource: String? = this.utmSource,
        utmMedium: String? = this.utmMedium,
        utmCampaign: String? = this.utmCampaign,
        utmContent: String? = this.utmContent,
        utmTerm: String? = this.utmTerm,
        srcTmp: String? = this.srcTmp,
        srcCat: String? = this.srcCat,
        srcUrl: String? = this.srcUrl,
        eaSrc: String? = this.eaSrc,
        eaMed: String? = this.eaMed,
        eaCnt: String? = this.eaCnt
    ) {
        // Required values always appear under fixed keys. device_category defaults to "mobile"
        // when the caller does not set it.
        val event = MPEvent.Builder("newsletter_subscribe", MParticle.EventType.Other)
            .customAttributes(
                mutableMapOf<String, Any>(
                    "newsletter_product_id" to newsletterProductId,
                    "user_login" to userLogin,
                    "user_subscribed" to userSubscribed,
                    "subscription_type" to subscriptionType,
                    "plan_id" to planId,
                    "device_category" to deviceCategory
                ).apply {
                    // Optional values are added only when non-null, so the event has no such key
                    // at all rather than a key holding null.
                    subscriptionInTrial?.let { put("subscription_in_trial", it) }
                    utmSource?.let { put("utm_source", it) }
                    utmMedium?.let { put("utm_medium", it) }
                    utmCampaign?.let { put("utm_campaign", it) }
                    utmContent?.let { put("utm_content", it) }
                    utmTerm?.let { put("utm_term", it) }
                    srcTmp?.let { put("src_tmp", it) }
                    srcCat?.let { put("src_cat", it) }
                    srcUrl?.let { put("src_url", it) }
                    eaSrc?.let { put("ea_src", it) }
                    eaMed?.let { put("ea_med", it) }
                    eaCnt?.let { put("ea_cnt", it) }
                    // The ${'$'} escape stops Kotlin from reading $device_id as a string template.
                    // The keys sent are the literal "$device_id" and "$user_id".
                    mixPanelDeviceId?.let { put("${'$'}device_id", it) }
                    mixPanelUserId?.let { put("${'$'}user_id", it) }
                }
            )
            .build()

        sendEventToMParticle(event)
    }

    /**
     * This builds the same attributes as logNewsletterSubscribeEvent under the event name
     * "newsletter_unsubscribe".
     */
    fun logNewsletterUnsubscribeEvent(
        newsletterProductId: String,
        userLogin: String,
        userSubscribed: Boolean,
        subscriptionType: String,
        planId: String,
        deviceCategory: String = "mobile",
        subscriptionInTrial: Boolean? = null,
        utmSource: String? = this.utmSource,
        utmMedium: String? = this.utmMedium,
        utmCampaign: String? = this.utmCampaign,
        utmContent: String? = this.utmContent,
        utmTerm: String? = this.utmTerm,
        srcTmp: String? = this.srcTmp,
        srcCat: String? = this.srcCat,
        srcUrl: String? = this.srcUrl,
        eaSrc: String? = this.eaSrc,
        eaMed: String? = this.eaMed,
        eaCnt: String? = this.eaCnt
    ) {
        val event = MPEvent.Builder("newsletter_unsubscribe", MParticle.EventType.Other)
            .customAttributes(
                mutableMapOf<String, Any>(
                    "newsletter_product_id" to newsletterProductId,
                    "user_login" to userLogin,
                    "user_subscribed" to userSubscribed,
                    "subscription_type" to subscriptionType,
                    "plan_id" to planId,
                    "device_category" to deviceCategory
                ).apply {
                    subscriptionInTrial?.let { put("subscription_in_trial", it) }
                    utmSource?.let { put("utm_source", it) }
                    utmMedium?.let { put("utm_medium", it) }
                    utmCampaign?.let { put("utm_campaign", it) }
                    utmContent?.let { put("utm_content", it) }
                    utmTerm?.let { put("utm_term", it) }
                    srcTmp?.let { put("src_tmp", it) }
                    srcCat?.let { put("src_cat", it) }
                    srcUrl?.let { put("src_url", it) }
                    eaSrc?.let { put("ea_src", it) }
                    eaMed?.let { put("ea_med", it) }
                    eaCnt?.let { put("ea_cnt", it) }
                    mixPanelDeviceId?.let { put("${'$'}device_id", it) }
                    mixPanelUserId?.let { put("${'$'}user_id", it) }
                }
            )
            .build()

        sendEventToMParticle(event)
    }

    /**
     * subscription_in_trial has no default, so every caller must pass it, even if the value is
     * null. A null style or trial value is omitted, while push_enabled is always sent.
     */
    fun logPushUpdatedEvent(
        page_type: String,
        action: String,
        terms: String,
        user_login: String,
        user_subscribed: Boolean,
        subscription_type: String,
        plan_id: String,
        device_category: String = "mobile",
        style: String? = null,
        push_enabled: Boolean,
        subscription_in_trial: Boolean?,
        utmSource: String? = this.utmSource,
        utmMedium: String? = this.utmMedium,
        utmCampaign: String? = this.utmCampaign,
        utmContent: String? = this.utmContent,
        utmTerm: String? = this.utmTerm,
        srcTmp: String? = this.srcTmp,
        srcCat: String? = this.srcCat,
        srcUrl: String? = this.srcUrl,
        eaSrc: String? = this.eaSrc,
        eaMed: String? = this.eaMed,
        eaCnt: String? = this.eaCnt
    ) {
        val event = MPEvent.Builder("push_updated", MParticle.EventType.Other)
            .customAttributes(
                mutableMapOf<String, Any>(
                    "page_type" to page_type,
                    "action" to action,
                    "terms" to terms,
                    "user_login" to user_login,
                    "user_subscribed" to user_subscribed,
                    "subscription_type" to subscription_type,
                    "plan_id" to plan_id,
                    "device_category" to device_category,
                    "push_enabled" to push_enabled
                ).apply {
                    style?.let { put("style", it) }
                    subscription_in_trial?.let { put("subscription_in_trial", it) }
                    utmSource?.let { put("utm_source", it) }
                    utmMedium?.let { put("utm_medium", it) }
                    utmCampaign?.let { put("utm_campaign", it) }
                    utmContent?.let { put("utm_content", it) }
                    utmTerm?.let { put("utm_term", it) }
                    srcTmp?.let { put("src_tmp", it) }
                    srcCat?.let { put("src_cat", it) }
                    srcUrl?.let { put("src_url", it) }
                    eaSrc?.let { put("ea_src", it) }
                    eaMed?.let { put("ea_med", it) }
                    eaCnt?.let { put("ea_cnt", it) }
                    mixPanelDeviceId?.let { put("${'$'}device_id", it) }
                    mixPanelUserId?.let { put("${'$'}user_id", it) }
                }
            )
            .build()

        sendEventToMParticle(event)
    }

    /**
     * Unlike the other events, this one carries no subscription_type, plan_id, device_category or
     * trial flag.
     */
    fun logPageImpressionEvent(
        page_type: String?,
        wall_action: String?,
        wall_abtest_test_id: String?,
        user_login: String,
        user_subscribed: Boolean,
        utmSource: String? = this.utmSource,
        utmMedium: String? = this.utmMedium,
        utmCampaign: String? = this.utmCampaign,
        utmContent: String? = this.utmContent,
        utmTerm: String? = this.utmTerm,
        srcTmp: String? = this.srcTmp,
        srcCat: String? = this.srcCat,
        srcUrl: String? = this.srcUrl,
        eaSrc: String? = this.eaSrc,
        eaMed: String? = this.eaMed,
        eaCnt: String? = this.eaCnt
    ) {
        val event = MPEvent.Builder("page_impression", MParticle.EventType.Other)
            .customAttributes(
                mutableMapOf<String, Any?>(
                    "page_type" to page_type,
                    "wall_action" to wall_action,
                    "wall_abtest_test_id" to wall_abtest_test_id,
                    "user_login" to user_login,
                    "user_subscribed" to user_subscribed
                ).apply {
                    utmSource?.let { put("utm_source", it) }
                    utmMedium?.let { put("utm_medium", it) }
                    utmCampaign?.let { put("utm_campaign", it) }
                    utmContent?.let { put("utm_content", it) }
                    utmTerm?.let { put("utm_term", it) }
                    srcTmp?.let { put("src_tmp", it) }
                    srcCat?.let { put("src_cat", it) }
                    srcUrl?.let { put("src_url", it) }
                    eaSrc?.let { put("ea_src", it) }
                    eaMed?.let { put("ea_med", it) }
                    eaCnt?.let { put("ea_cnt", it) }
                    mixPanelDeviceId?.let { put("${'$'}device_id", it) }
                    mixPanelUserId?.let { put("${'$'}user_id", it) }
                }
            )
            .build()

        sendEventToMParticle(event)
    }

    /**
     * These fields are stored once for the whole class, so every MParticleTracker instance
     * attaches the same identifiers. A value stays attached to later events until it is replaced.
     */
    companion object {
        // Mixpanel identifiers attached to every event when known
        private var mixPanelDeviceId: String? = null
        private var mixPanelUserId: String? = null
    }

}
