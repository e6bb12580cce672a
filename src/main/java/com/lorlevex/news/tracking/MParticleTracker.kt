package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.Session

/**
 * All state here is process-wide. Values persist across screens until overwritten.
 */
object MParticleTracker {

    const val TYPE_EMAIL = "email"
    const val TYPE_GOOGLE = "google"
    const val DEVICE_CATEGORY_MOBILE = "mobile"
    const val DEVICE_CATEGORY_ANDROID_WEBVIEW = "android_webview"
    const val HOME_CURRENT_URL = "Home"
    const val NOTIFICATION_CENTER = "NotificationCenter"
    const val USER_SETTING = "User Setting"
    const val LIFE_STYLE = "LifeStyle"
    const val ELECTION = "Election"
    const val EPOCH_HEALTH = "EpochHealth"


    const val PLAN_TYPE_DIGITAL = "digital"
    const val PURPOSE_NECESSARY = "necessary"
    const val PURPOSE_CONTRACT = "contract"
    const val PURPOSE_ADS = "advertising"
    const val PURPOSE_FUNCTIONAL = "functional"
    const val PURPOSE_ANALYTICS = "analytics"

    /**
     * The ${'$'} escape makes this the literal text "$user_id". A bare dollar sign would start a
     * Kotlin string template.
     */
    const val MIX_PANEL_USER_ID = "${'$'}user_id"
    const val MIX_PANEL_DEVICE_ID = "${'$'}device_id"
    const val MIX_PANEL_ATTRIBUTE_USER_ID = "user_id"
    private var isBrazeKitActive: Boolean = false

    private var mixPanelUserId: String? = null
    private var mixPanelAttributeUserId: String? = null
    private var mixPanelDeviceId: String? = null

    /**
     * Maps an event name to its privacy purpose. Two entries carry no purpose constant.
     */
    private val PrivacyComplianceClassification = mutableMapOf(
        "wall_impression" to PURPOSE_ANALYTICS,
        "wall_cta" to PURPOSE_ANALYTICS,
        "page_view" to PURPOSE_FUNCTIONAL,
        "video_view" to PURPOSE_FUNCTIONAL,
        "audio_view" to PURPOSE_FUNCTIONAL,
        "login_attempt" to PURPOSE_ANALYTICS,
        "login_successful" to PURPOSE_ANALYTICS,
        "login_failed" to PURPOSE_FUNCTIONAL,
        "registration_attempted" to PURPOSE_ANALYTICS,
        "registration_failed" to PURPOSE_FUNCTIONAL,
        "registration_created" to PURPOSE_CONTRACT,
        "checkout_page_impression" to PURPOSE_ANALYTICS,
        "checkout_subscription_submit" to PURPOSE_FUNCTIONAL,
        "subscription_error" to PURPOSE_FUNCTIONAL,
        "registration_successful" to PURPOSE_CONTRACT,
        "subscription_created" to PURPOSE_CONTRACT,
        "subscription_renewed" to PURPOSE_CONTRACT,
        "transaction_failed" to PURPOSE_FUNCTIONAL,
        "subscription_end" to PURPOSE_CONTRACT,
        "subscription_end_scheduled" to PURPOSE_CONTRACT,
        "subscription_change" to PURPOSE_CONTRACT,
        "s2s_subscription_change" to PURPOSE_CONTRACT,
        "subscription_auto_upgrade(disabled)" to PURPOSE_CONTRACT,
        "donation_given" to PURPOSE_CONTRACT,

        "newsletter_subscribe" to PURPOSE_ANALYTICS,
        "newsletter_unsubscribe" to PURPOSE_ANALYTICS,

        "access_accepted" to "",

        "page_impression" to "",
        "push_updated" to PURPOSE_ANALYTICS,
        "element_clicked" to PURPOSE_ANALYTICS,
        "trigger_campaign" to PURPOSE_CONTRACT,
    )

    private var last_post_id: Long = -1L
    private var last_title: String = ""
    private var last_primary_category: String = ""
    private var last_primary_category_name: String = ""
    private var last_primary_category_top_parent: String = ""
    private var last_publish_date: String = ""
    private var last_cat_ids: String = ""
    private var last_all_term_ids: String = ""
    private var last_tags_slugs: String = ""
    private var last_current_url: String = ""
    private var last_clean_url: String = ""
    private var last_is_premium_article: Boolean? = null
    private var last_author_names: String? = null
    private var last_page_type: String = ""

    const val DEFAULT_MAX_SCROLL = -1

    const val DEFAULT_CURRENCY = "USD"
    @JvmField
    var paywallData: WallData? = null

    // Offer track IDs keyed by offer id
    @JvmField
    val offerTrackIdMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Returns null for an offer id that was never put into offerTrackIdMap.
     */
    fun getTrackIdForOfferId(offerId: String): String? {
        return offerTrackIdMap[offerId]
    }

    /**
     * Outer key is the mParticle session UUID, and the inner map holds the attribute names used by
     * updateSessionAttributes.
     */
    private val sessionAttributesMap = mutableMapOf<String, MutableMap<String, Any?>>()

    fun getUtmSource(): String? {
        // Returns null when mParticle is not initialised, there is no current session, nothing was
        // stored for it, or the stored value is not a String.
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_source") as? String }
    }
    fun getUtmMedium(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_medium") as? String }
    }
    fun getUtmCampaign(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_campaign") as? String }
    }
    fun getUtmContent(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_content") as? String }
    }
    fun getUtmTerm(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_term") as? String }
    }
    fun getSrcTmp(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("src_tmp") as? String }
    }
    fun getSrcCat(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("src_cat") as? String }
    }
    fun getSrcUrl(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("src_url") as? String }
    }
    fun getEaSrc(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("ea_src") as? String }
    }
    fun getEaMed(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("ea_med") as? String }
    }
    fun getEaCnt(): String? {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("ea_cnt") as? String }
    }

    fun updateSessionAttributes(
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
        // Store in our session map
        val currentSession = MParticle.getInstance()?.currentSession
        // Without a current session the local map is left alone, but the mParticle attributes
        // below are still set when an instance exists. The two can then disagree.
        currentSession?.sessionUUID?.let { sessionId ->
            val attributes = sessionAttributesMap.getOrPut(sessionId) { mutableMapOf() }
            // Every call writes all eleven keys. An argument left at its default stores null and
            // erases any earlier value, so callers must pass the full set each time.
            attributes["utm_source"] = utmSource
            attributes["utm_medium"] = utmMedium
            attributes["utm_campaign"] = utmCampaign
            attributes["utm_content"] = utmContent
            attributes["utm_term"] = utmTerm
            attributes["src_tmp"] = srcTmp
            attributes["src_cat"] = srcCat
            attributes["src_url"] = srcUrl
            attributes["ea_src"] = eaSrc
            attributes["ea_med"] = eaMed
            attributes["ea_cnt"] = eaCnt
        }

        // Update mParticle session attributes
        val mParticleInstance = MParticle.getInstance()
        mParticleInstance?.let { mp ->
            mp.setSessionAttribute("utm_source", utmSource)
            mp.setSessionAttribute("utm_medium", utmMedium)
            mp.setSessionAttribute("utm_campaign", utmCampaign)
            mp.setSessionAttribute("utm_content", utmContent)
            mp.setSessionAttribute("utm_term", utmTerm)
            mp.setSessionAttribute("src_tmp", srcTmp)
            mp.setSessionAttribute("src_cat", srcCat)
            mp.setSessionAttribute("src_url", srcUrl)
            mp.setSessionAttribute("ea_src", eaSrc)
            mp.setSessionAttribute("ea_med", eaMed)
            mp.setSessionAttribute("ea_cnt", eaCnt)
        }
    }

    /**
     * When mParticle has not been initialised, getInstance() returns null and the event is dropped
     * without any error.
     */
    private fun sendEventToMParticle(event: MPEvent) {
        MParticle.getInstance()?.logEvent(event)
    }

    /**
     * Omitted UTM and source arguments are read from the current session on each call, not once.
     * An explicit null suppresses that attribute even if the session holds a value.
     */
    fun logWallImpressionEvent(
        user_login: String,
        user_subscribed: Boolean,
        subscription_type: String,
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
        device_category: String = DEVICE_CATEGORY_MOBILE,
        subscription_in_trial: Boolean?,
        wall_type: String? = "hard",
        wall_style: String? = null,
        wall_action: String? = null,
        wall_template_id: String? = null,
        wall_offers: String? = null,
        wall_campaign_name: String? = null,
        wall_abtest_test_id: String? = null,
        pipa_template_id: String? = null,
        pipa_template_version: Double? = null,
        is_premium_article: Boolean? = null,
        author_names: String? = null,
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
        // These keys are always sent, even when their strings are empty.
        val attributes = mutableMapOf<String, Any?>(
            "user_login" to user_login,
            "user_subscribed" to user_subscribed,
            "subscription_type" to subscription_type,
            "post_id" to post_id,
            "title" to title,
            "primary_category" to primary_category,
            "primary_category_name" to primary_category_name,
            "primary_category_top_parent" to primary_category_top_parent,
            "publish_date" to publish_date,
            "cat_ids" to cat_ids,
            "all_term_ids" to all_term_ids,
            "tags_slugs" to tags_slugs,
            "current_url" to current_url,
            "device_category" to device_category
        )

        // Additional attributes
        subscription_in_trial?.let { attributes["subscription_in_trial"] = it }
        // Optional values are added only when non-null, so a null leaves the key out of the event
        // rather than sending it empty. The wall type default of "hard" is dropped if a caller
        // passes null.
        wall_type?.let { attributes["wall_type"] = it }
        wall_style?.let { attributes["wall_style"] = it }
        wall_action?.let { attributes["wall_action"] = it }
        wall_template_id?.let { attributes["wall_template_id"] = it }
        wall_offers?.let { attributes["wall_offers"] = it }
        wall_campaign_name?.let { attributes["wall_campaign_name"] = it }
        wall_abtest_test_id?.let { attributes["wall_abtest_test_id"] = it }
        pipa_template_id?.let { attributes["pipa_template_id"] = it }
        pipa_template_version?.let { attributes["pipa_template_version"] = it }
        is_premium_article?.let { attributes["is_premium_article"] = it }
        author_names?.let { attributes["author_names"] = it }
        referrer?.let { attributes["referrer"] = it }

        // These keys are written after the wall attributes. A UTM or source key placed in either
        // map earlier would be overwritten here.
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

        // Mixpanel
        mixPanelDeviceId?.let { attributes[MIX_PANEL_DEVICE_ID] = it }
        // The Mixpanel IDs are attached only when they are set. They are stored under the
        // dollar-prefixed keys, not under MIX_PANEL_ATTRIBUTE_USER_ID.
        mixPanelUserId?.let { attributes[MIX_PANEL_USER_ID] = it }

        // The event name matches the "wall_impression" key in PrivacyComplianceClassification.
        val event = MPEvent.Builder("wall_impression", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

}
