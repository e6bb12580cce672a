/*
 * Builds named analytics events with key/value attributes, hands them to the mParticle SDK, and
 * keeps the shared state those events draw on. Campaign values (utm_*, src_*, ea_*) are stored per
 * mParticle session UUID by updateSessionAttributes and read back through getters that most log
 * methods use as parameter defaults, so a value stored once in a session reaches later events
 * without being passed again. Each log method starts from its required fields, adds each optional
 * field only when it is non-null, appends the Mixpanel device and user ids, and passes the event
 * to sendEventToMParticle, which consults PrivacyComplianceClassification before calling logEvent;
 * logPageViewEvent instead logs a screen directly. Separate methods write profile attributes to
 * the current mParticle identity user, and getWallData derives a WallData from a PipaAction.
 */
package com.lorlevex.news.tracking

import android.content.Context
import com.braze.Braze
import com.lorlevex.news.pipa.PipaViewModel
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.Session
import java.util.LinkedHashMap

object MParticleTracker {

    /**
     * Authentication-type strings. Their values equal AuthMethod.EMAIL and AuthMethod.GOOGLE
     * further down, so code that uses either constant writes the same attribute value.
     */
    const val TYPE_EMAIL = "email"
    const val TYPE_GOOGLE = "google"
    /**
     * Values for the device_category attribute. DEVICE_CATEGORY_MOBILE has the same text as the
     * literal "mobile" default used by most log methods and as DEVICE_CATEGORY_DEFAULT, so an
     * event logged without an explicit category carries this value.
     */
    const val DEVICE_CATEGORY_MOBILE = "mobile"
    const val DEVICE_CATEGORY_ANDROID_WEBVIEW = "android_webview"
    /**
     * String constants exposed to callers for naming screens and sections; the log methods accept
     * such values as plain strings and do not check them against these constants.
     */
    const val HOME_CURRENT_URL = "Home"
    const val NOTIFICATION_CENTER = "NotificationCenter"
    const val USER_SETTING = "User Setting"
    const val LIFE_STYLE = "LifeStyle"
    const val ELECTION = "Election"
    const val EPOCH_HEALTH = "EpochHealth"

    /**
     * PLAN_TYPE_DIGITAL has the same text as PREV_PLAN_TYPE_DEFAULT, which
     * logSubscriptionChangeEvent uses as the default for both prev_plan_type and
     * subscription_plan_type.
     */
    const val PLAN_TYPE_DIGITAL = "digital"
    /**
     * Purpose values stored in PrivacyComplianceClassification.
     * privacyComplianceTransmissionDetermine and isClassifiedAsPerformance compare against the
     * literal strings rather than these constants, so a changed value here must also be changed in
     * those comparisons.
     */
    const val PURPOSE_NECESSARY = "necessary"
    const val PURPOSE_CONTRACT = "contract"
    const val PURPOSE_ADS = "advertising"
    const val PURPOSE_FUNCTIONAL = "functional"
    const val PURPOSE_ANALYTICS = "analytics"

    /**
     * The ${'$'} template inserts a literal dollar sign, so these constants equal "$user_id" and
     * "$device_id", the keys that every log method writes with the "\$" escape; both spellings
     * produce the same attribute key. MIX_PANEL_ATTRIBUTE_USER_ID has no dollar sign and is a
     * separate key.
     */
    const val MIX_PANEL_USER_ID = "${'$'}user_id"
    const val MIX_PANEL_DEVICE_ID = "${'$'}device_id"
    const val MIX_PANEL_ATTRIBUTE_USER_ID = "user_id"

    /**
     * Maps an event name to its privacy purpose. Lookups use MPEvent.eventName, so each key must
     * match the name given to MPEvent.Builder exactly, parentheses included in
     * "subscription_auto_upgrade(disabled)"; every event name built in this object has an entry.
     * An empty value, as for access_accepted and page_impression, is handled like a missing key by
     * privacyComplianceTransmissionDetermine. The map is mutable and
     * getPrivacyComplianceClassification returns this same instance.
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

    /**
     * Exposed for callers; logPageViewEvent has no default for maxScroll and sends whatever Int it
     * receives as max_scroll unchanged.
     */
    const val DEFAULT_MAX_SCROLL = -1

    /**
     * Exposed for callers as a currency code; the log methods forward whatever currency string
     * they are given and never substitute this value themselves.
     */
    const val DEFAULT_CURRENCY = "USD"
    /**
     * Read by logSubscriptionChangeEvent through its wall_* parameter defaults at the moment that
     * method is called, so it must be assigned before the call for those wall fields to appear.
     * While it is null each of those defaults is null and the matching keys are left out of the
     * event.
     */
    @JvmField
    var paywallData: WallData? = null

    // Offer track IDs keyed by offer id
    @JvmField
    val offerTrackIdMap: MutableMap<String, String> = mutableMapOf()

    /**
     * Plain lookup in offerTrackIdMap, returning null when no track id was stored for the offer.
     * The map is filled by callers and is read here and by the wall_offers default of
     * logSubscriptionChangeEvent, where it is keyed by subscription_plan_id; an entry added after
     * an event was built does not change that event.
     */
    fun getTrackIdForOfferId(offerId: String): String? {
        return offerTrackIdMap[offerId]
    }

    /**
     * Campaign values per mParticle session: the outer key is Session.sessionUUID, the inner key
     * is one of the eleven names listed in SessionAttributes. A new session UUID has no entry, so
     * every getter below returns null until updateSessionAttributes runs during that session;
     * inner maps may hold null values.
     */
    private val sessionAttributesMap = mutableMapOf<String, MutableMap<String, Any?>>()

    /**
     * Computed on every read, not cached: it asks MParticle for the current session each time, so
     * the result follows whichever session is active at that moment. It is null when MParticle has
     * no instance, there is no current session, the session has no entry, or the stored value is
     * null or not a String. Because the log methods use these getters as parameter defaults, each
     * event reads them when it is built.
     */
    val utmSource: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_source") as? String }
    }
    /**
     * Same lookup as utmSource with the key utm_medium; the getters down to eaCnt differ from each
     * other only in the inner key they read.
     */
    val utmMedium: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_medium") as? String }
    }
    val utmCampaign: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_campaign") as? String }
    }
    val utmContent: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_content") as? String }
    }
    val utmTerm: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("utm_term") as? String }
    }
    /**
     * The src_* getters read keys written only by updateSessionAttributes, so they return null in
     * any session where that method has not run.
     */
    val srcTmp: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("src_tmp") as? String }
    }
    val srcCat: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("src_cat") as? String }
    }
    val srcUrl: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("src_url") as? String }
    }
    /**
     * The ea_* getters follow the same rule: a null session, a missing entry or a non-String value
     * gives null.
     */
    val eaSrc: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("ea_src") as? String }
    }
    val eaMed: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("ea_med") as? String }
    }
    val eaCnt: String? get() {
        val currentSession: com.mparticle.Session? = MParticle.getInstance()?.currentSession
        val sessionID: String? = currentSession?.sessionUUID
        return sessionID?.let { uuid -> sessionAttributesMap[uuid]?.get("ea_cnt") as? String }
    }

    /**
     * Replaces all eleven values on every call rather than merging: a parameter left at its null
     * default overwrites any earlier value with null. Example: after
     * updateSessionAttributes(utmSource = "a", utmMedium = "b"), a later
     * updateSessionAttributes(utmSource = "c") leaves utmSource "c" and utmMedium null. Values go
     * to two places, the local map read by the getters and mParticle's own session attributes, and
     * the two writes are guarded separately.
     */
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
        // Runs only when MParticle has an instance and a current session; without a session the
        // local map is not touched, although the mParticle write below still runs if an instance
        // exists.
        currentSession?.sessionUUID?.let { sessionId ->
            val attributes = sessionAttributesMap.getOrPut(sessionId) { mutableMapOf() }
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
        // Sends the same eleven values to mParticle, nulls included; how the SDK treats a null
        // value is decided inside setSessionAttribute.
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
     * Builds a wall_impression event. The fourteen fixed fields are always sent, even when empty;
     * each optional field is added only when non-null, so an absent key means null rather than an
     * empty value. wall_type defaults to "hard" and is present unless the caller passes null
     * explicitly. Campaign defaults come from the session getters at call time, and an explicit
     * argument, including an explicit null, replaces the session value for this one event.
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
        utm_source: String? = this.utmSource,
        utm_medium: String? = this.utmMedium,
        utm_campaign: String? = this.utmCampaign,
        utm_content: String? = this.utmContent,
        utm_term: String? = this.utmTerm,
        src_tmp: String? = this.srcTmp,
        src_cat: String? = this.srcCat,
        src_url: String? = this.srcUrl,
        ea_src: String? = this.eaSrc,
        ea_med: String? = this.eaMed,
        ea_cnt: String? = this.eaCnt
    ) {
        // Fixed fields first; the optional keys added below never repeat one of these names, so
        // none of the fixed values is overwritten.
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
        // Wall and pipa fields describe the wall being shown; with only the defaults, wall_type
        // "hard" is the one present.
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

        // Campaign fields: when updateSessionAttributes has not run in the current session and the
        // caller passes nothing, all eleven are null and none of these keys is added.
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
        // mixPanelDeviceId and mixPanelUserId are read from the object when this line runs, so an
        // id assigned after the call does not reach this event; each is added under its
        // dollar-prefixed key only when non-null.
        mixPanelUserId?.let { attributes[MIX_PANEL_USER_ID] = it }

        // EventType.Other with the name wall_impression; sendEventToMParticle and
        // PrivacyComplianceClassification key on this name, so renaming it here needs the same
        // change in the map.
        val event = MPEvent.Builder("wall_impression", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        // wall_impression is not one of the three view names, so it takes the trackOtherEvent
        // branch; its classification is analytics.
        sendEventToMParticle(event)
    }

    /**
     * Create mParticle page_view Event
     */
    fun logPageViewEvent(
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
        duration: Long,
        maxScroll: Int,
        articleRead: Boolean,
        cleanUrl: String,
        pageType: String,
        userLogin: String,
        userSubscribed: Boolean,
        subscriptionType: String,
        planId: String,
        deviceCategory: String = "mobile",
        subscriptionInTrial: Boolean? = null,
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        wallType: String? = null,
        wallStyle: String? = null,
        wallAction: String? = null,
        wallTemplateId: String? = null,
        wallOffers: String? = null,
        wallCampaignName: String? = null,
        wallAbtestTestId: String? = null,
        pipaTemplateId: String? = null,
        pipaTemplateVersion: Double? = null,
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
        eaCnt: String? = this.eaCnt,
        pageAbtestIds: String? = null
    ) {
        // Twenty fixed fields, always sent. duration and maxScroll are passed through unchanged,
        // so their units and any special value are chosen by the caller. This logger also accepts
        // pageAbtestIds, which the other article loggers do not, and leaves all wall fields out
        // unless the caller supplies them.
        val eventBuilder = mutableMapOf<String, Any>(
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
            "duration" to duration,
            "max_scroll" to maxScroll,
            "article_read" to articleRead,
            "clean_url" to cleanUrl,
            "page_type" to pageType,
            "user_login" to userLogin,
            "user_subscribed" to userSubscribed,
            "subscription_type" to subscriptionType,
            "plan_id" to planId,
            "device_category" to deviceCategory
        )

        // Each optional field is written only when non-null; the if form used in this method
        // behaves the same as the ?.let form used elsewhere in this object.
        if (isPremiumArticle != null) eventBuilder["is_premium_article"] = isPremiumArticle
        if (authorNames != null) eventBuilder["author_names"] = authorNames
        if (referrer != null) eventBuilder["referrer"] = referrer

        if (wallType != null) eventBuilder["wall_type"] = wallType
        if (wallStyle != null) eventBuilder["wall_style"] = wallStyle
        if (wallAction != null) eventBuilder["wall_action"] = wallAction
        if (wallTemplateId != null) eventBuilder["wall_template_id"] = wallTemplateId
        if (wallOffers != null) eventBuilder["wall_offers"] = wallOffers
        if (wallCampaignName != null) eventBuilder["wall_campaign_name"] = wallCampaignName
        if (wallAbtestTestId != null) eventBuilder["wall_abtest_test_id"] = wallAbtestTestId
        if (pipaTemplateId != null) eventBuilder["pipa_template_id"] = pipaTemplateId
        if (pipaTemplateVersion != null) eventBuilder["pipa_template_version"] = pipaTemplateVersion

        // Campaign fields come from the parameters, whose defaults read the session getters when
        // the call is made.
        if (utmSource != null) eventBuilder["utm_source"] = utmSource
        if (utmMedium != null) eventBuilder["utm_medium"] = utmMedium
        if (utmCampaign != null) eventBuilder["utm_campaign"] = utmCampaign
        if (utmContent != null) eventBuilder["utm_content"] = utmContent
        if (utmTerm != null) eventBuilder["utm_term"] = utmTerm

        if (srcTmp != null) eventBuilder["src_tmp"] = srcTmp
        if (srcCat != null) eventBuilder["src_cat"] = srcCat
        if (srcUrl != null) eventBuilder["src_url"] = srcUrl
        if (eaSrc != null) eventBuilder["ea_src"] = eaSrc
        if (eaMed != null) eventBuilder["ea_med"] = eaMed
        if (eaCnt != null) eventBuilder["ea_cnt"] = eaCnt

        // subscription_in_trial and page_abtest_ids are added last; the order of keys in the map
        // does not change the content of the event.
        if (subscriptionInTrial != null) eventBuilder["subscription_in_trial"] = subscriptionInTrial
        if (pageAbtestIds != null) eventBuilder["page_abtest_ids"] = pageAbtestIds

        // Dollar-prefixed Mixpanel keys, each added only when its id is non-null at this moment.
        mixPanelDeviceId?.let { eventBuilder["${'$'}device_id"] = it }
        mixPanelUserId?.let { eventBuilder["${'$'}user_id"] = it }

        // Built from the name alone, without an explicit event type, unlike the other events in
        // this object.
        val mPartEvent: MPEvent = MPEvent.Builder("page_view")
            .customAttributes(eventBuilder)
            .build()
        // Logged with logScreen directly rather than through sendEventToMParticle, so the
        // classification lookup is not consulted for page_view here; nothing is sent when
        // MParticle.getInstance() returns null.
        MParticle.getInstance()?.logScreen(mPartEvent)
    }

    /**
     * Create mParticle video_view Event
     */
    fun logVideoViewEvent(
        postId: Long,
        videoPostId: Long,
        isTrailer: Boolean,
        videoProgress: Int,
        videoDuration: Long,
        videoLength: Long,
        videoPlaybackSpeed: Double,
        pageType: String,
        userLogin: String,
        userSubscribed: Boolean,
        subscriptionType: String,
        planId: String,
        deviceCategory: String = "mobile",
        title: String? = null,
        primaryCategory: String? = null,
        primaryCategoryName: String? = null,
        primaryCategoryTopParent: String? = null,
        isPremiumArticle: Boolean? = null,
        publishDate: String? = null,
        catIds: String? = null,
        allTermIds: String? = null,
        tagsSlugs: String? = null,
        currentUrl: String? = null,
        authorNames: String? = null,
        referrer: String? = null,
        videoCaption: String? = null,
        wallType: String? = null,
        wallStyle: String? = null,
        wallAction: String? = null,
        wallTemplateId: String? = null,
        wallOffers: String? = null,
        wallCampaignName: String? = null,
        wallAbtestTestId: String? = null,
        pipaTemplateId: String? = null,
        pipaTemplateVersion: Double? = null,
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
        // Thirteen fixed fields including the video metrics, which are sent exactly as given. The
        // article fields that logPageViewEvent requires are optional here and appear only when
        // passed.
        val eventBuilder = mutableMapOf<String, Any>(
            "post_id" to postId,
            "video_post_id" to videoPostId,
            "is_trailer" to isTrailer,
            "video_progress" to videoProgress,
            "video_duration" to videoDuration,
            "video_length" to videoLength,
            "video_playback_speed" to videoPlaybackSpeed,
            "page_type" to pageType,
            "user_login" to userLogin,
            "user_subscribed" to userSubscribed,
            "subscription_type" to subscriptionType,
            "plan_id" to planId,
            "device_category" to deviceCategory
        )

        // Article context fields, each added only when the caller supplies a non-null value.
        if (title != null) eventBuilder["title"] = title
        if (primaryCategory != null) eventBuilder["primary_category"] = primaryCategory
        if (primaryCategoryName != null) eventBuilder["primary_category_name"] = primaryCategoryName
        if (primaryCategoryTopParent != null) eventBuilder["primary_category_top_parent"] = primaryCategoryTopParent
        if (isPremiumArticle != null) eventBuilder["is_premium_article"] = isPremiumArticle
        if (publishDate != null) eventBuilder["publish_date"] = publishDate
        if (catIds != null) eventBuilder["cat_ids"] = catIds
        if (allTermIds != null) eventBuilder["all_term_ids"] = allTermIds
        if (tagsSlugs != null) eventBuilder["tags_slugs"] = tagsSlugs
        if (currentUrl != null) eventBuilder["current_url"] = currentUrl
        if (authorNames != null) eventBuilder["author_names"] = authorNames
        if (referrer != null) eventBuilder["referrer"] = referrer
        if (videoCaption != null) eventBuilder["video_caption"] = videoCaption

        // Wall and pipa fields follow the same non-null rule; subscription_in_trial is grouped
        // with them here.
        if (wallType != null) eventBuilder["wall_type"] = wallType
        if (wallStyle != null) eventBuilder["wall_style"] = wallStyle
        if (wallAction != null) eventBuilder["wall_action"] = wallAction
        if (wallTemplateId != null) eventBuilder["wall_template_id"] = wallTemplateId
        if (wallOffers != null) eventBuilder["wall_offers"] = wallOffers
        if (wallCampaignName != null) eventBuilder["wall_campaign_name"] = wallCampaignName
        if (wallAbtestTestId != null) eventBuilder["wall_abtest_test_id"] = wallAbtestTestId
        if (pipaTemplateId != null) eventBuilder["pipa_template_id"] = pipaTemplateId
        if (pipaTemplateVersion != null) eventBuilder["pipa_template_version"] = pipaTemplateVersion
        if (subscriptionInTrial != null) eventBuilder["subscription_in_trial"] = subscriptionInTrial

        // Campaign fields, defaulting to the current session's stored values.
        if (utmSource != null) eventBuilder["utm_source"] = utmSource
        if (utmMedium != null) eventBuilder["utm_medium"] = utmMedium
        if (utmCampaign != null) eventBuilder["utm_campaign"] = utmCampaign
        if (utmContent != null) eventBuilder["utm_content"] = utmContent
        if (utmTerm != null) eventBuilder["utm_term"] = utmTerm

        if (srcTmp != null) eventBuilder["src_tmp"] = srcTmp
        if (srcCat != null) eventBuilder["src_cat"] = srcCat
        if (srcUrl != null) eventBuilder["src_url"] = srcUrl
        if (eaSrc != null) eventBuilder["ea_src"] = eaSrc
        if (eaMed != null) eventBuilder["ea_med"] = eaMed
        if (eaCnt != null) eventBuilder["ea_cnt"] = eaCnt

        // Mixpanel ids are read at build time and omitted while null.
        mixPanelDeviceId?.let { eventBuilder["${'$'}device_id"] = it }
        mixPanelUserId?.let { eventBuilder["${'$'}user_id"] = it }

        // EventType.Media with the name video_view, which equals VIDEO_VIEW_EVENT_NAME and
        // therefore takes the view branch of sendEventToMParticle.
        val mPartEvent: MPEvent = MPEvent.Builder("video_view", MParticle.EventType.Media)
            .customAttributes(eventBuilder)
            .build()
        // Routed through the compliance check; video_view is classified functional.
        sendEventToMParticle(mPartEvent)
    }

    // mParticle Data Point Names for Pageviews
    private const val PAGE_VIEW_POST_ID_ATTR = "post_id"
    /**
     * Attribute-key constants used by logAudioEvent and the three login loggers. Their values are
     * the same literal keys the other loggers write inline, so both styles produce matching
     * attribute names; changing a value here changes the keys only for the methods that use the
     * constant.
     */
    private const val PAGE_VIEW_TITLE_ATTR = "title"
    private const val PAGE_VIEW_PRIMARY_CATEGORY_ATTR = "primary_category"
    private const val PAGE_VIEW_PRIMARY_CATEGORY_NAME_ATTR = "primary_category_name"
    private const val PAGE_VIEW_PRIMARY_CATEGORY_TOP_PARENT_ATTR =
        "primary_category_top_parent"
    private const val PAGE_VIEW_PUBLISH_DATE_ATTR = "publish_date"
    private const val PAGE_VIEW_CATEGORY_IDS_ATTR = "cat_ids"
    private const val PAGE_VIEW_ALL_TAG_IDS_ATTR = "all_term_ids"
    private const val PAGE_VIEW_TAGS_SLUGS_ATTR = "tags_slugs"
    private const val PAGE_VIEW_CURRENT_URL_ATTR = "current_url"
    private const val PAGE_VIEW_USER_LOGIN_ATTR = "user_login"
    private const val PAGE_VIEW_USER_IS_SUBSCRIBED_ATTR = "user_subscribed"
    private const val PAGE_VIEW_SUBSCRIPTION_TYPE_ATTR = "subscription_type"
    private const val PAGE_VIEW_PLAN_ID_ATTR = "plan_id"
    /**
     * The MEDIA_* names are generic but their values carry an audio_ prefix; only logAudioEvent
     * uses them, so video events never write these keys.
     */
    private const val MEDIA_DURATION_ATTR = "audio_duration"
    private const val MEDIA_PROGRESS_ATTR = "audio_progress"
    private const val MEDIA_TOTAL_DURATION_ATTR = "audio_length"
    private const val MEDIA_PLAYBACK_SPEED_ATTR = "audio_playback_speed"
    private const val PAGE_VIEW_PAGE_TYPE_ATTR = "page_type"
    private const val PAGE_VIEW_IS_PREMIUM_ATTR = "is_premium_article"
    private const val PAGE_VIEW_REFERRER_ATTR = "referrer"
    private const val PAGE_VIEW_SUBSCRIPTION_IN_TRIAL_ATTR = "subscription_in_trial"
    private const val PAGE_VIEW_AUTHOR_NAMES_ATTR = "author_names"
    private const val PAGE_VIEW_UTM_SOURCE_ATTR = "utm_source"
    private const val PAGE_VIEW_UTM_MEDIUM_ATTR = "utm_medium"
    private const val PAGE_VIEW_UTM_CAMPAIGN_ATTR = "utm_campaign"
    private const val PAGE_VIEW_UTM_CONTENT_ATTR = "utm_content"
    private const val PAGE_VIEW_UTM_TERM_ATTR = "utm_term"
    private const val PAGE_VIEW_SRC_TMP_ATTR = "src_tmp"
    private const val PAGE_VIEW_SRC_CAT_ATTR = "src_cat"
    private const val PAGE_VIEW_SRC_URL_ATTR = "src_url"
    private const val PAGE_VIEW_EA_SRC_ATTR = "ea_src"
    private const val PAGE_VIEW_EA_MED_ATTR = "ea_med"
    private const val PAGE_VIEW_EA_CNT_ATTR = "ea_cnt"
    private const val PAGE_VIEW_DEVICE_CATEGORY_ATTR = "device_category"

    /**
     * Compared in sendEventToMParticle's view branch; logVideoViewEvent passes the literal
     * "video_view" to MPEvent.Builder rather than this constant, so the two must be kept equal by
     * hand.
     */
    private const val VIDEO_VIEW_EVENT_NAME = "video_view"

    /**
     * Builds an audio_view event. All fifteen article and user fields are required and none has a
     * default, including deviceCategory; the four audio metrics and pageType are optional and left
     * out when null.
     */
    fun logAudioEvent(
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
        // Audio-specific parameters with defaults
        audioProgress: Int? = null,
        audioDuration: Long? = null,
        audioLength: Long? = null,
        audioPlaybackSpeed: Double? = null,
        // Optional parameters with defaults
        pageType: String? = null,
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        subscriptionInTrial: Boolean? = null,
        // UTM and tracking parameters with defaults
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
        // Filled key by key through the shared constants; empty-string arguments are still
        // written.
        val attributes = mutableMapOf<String, Any>()
        attributes[PAGE_VIEW_POST_ID_ATTR] = postId
        attributes[PAGE_VIEW_TITLE_ATTR] = title
        attributes[PAGE_VIEW_PRIMARY_CATEGORY_ATTR] = primaryCategory
        attributes[PAGE_VIEW_PRIMARY_CATEGORY_NAME_ATTR] = primaryCategoryName
        attributes[PAGE_VIEW_PRIMARY_CATEGORY_TOP_PARENT_ATTR] = primaryCategoryTopParent
        attributes[PAGE_VIEW_PUBLISH_DATE_ATTR] = publishDate
        attributes[PAGE_VIEW_CATEGORY_IDS_ATTR] = catIds
        attributes[PAGE_VIEW_ALL_TAG_IDS_ATTR] = allTermIds
        attributes[PAGE_VIEW_TAGS_SLUGS_ATTR] = tagsSlugs
        attributes[PAGE_VIEW_CURRENT_URL_ATTR] = currentUrl
        attributes[PAGE_VIEW_USER_LOGIN_ATTR] = userLogin
        attributes[PAGE_VIEW_USER_IS_SUBSCRIBED_ATTR] = userSubscribed
        attributes[PAGE_VIEW_SUBSCRIPTION_TYPE_ATTR] = subscriptionType
        attributes[PAGE_VIEW_PLAN_ID_ATTR] = planId
        attributes[PAGE_VIEW_DEVICE_CATEGORY_ATTR] = deviceCategory

        // Add audio-specific parameters if present
        audioProgress?.let { attributes[MEDIA_PROGRESS_ATTR] = it }
        // audioDuration is written to audio_duration and audioLength to audio_length; the constant
        // names (MEDIA_DURATION_ATTR and MEDIA_TOTAL_DURATION_ATTR) differ from the parameter
        // names, so check this mapping when adding fields.
        audioDuration?.let { attributes[MEDIA_DURATION_ATTR] = it }
        audioLength?.let { attributes[MEDIA_TOTAL_DURATION_ATTR] = it }
        audioPlaybackSpeed?.let { attributes[MEDIA_PLAYBACK_SPEED_ATTR] = it }

        // Add optional parameters if present
        pageType?.let { attributes[PAGE_VIEW_PAGE_TYPE_ATTR] = it }
        // pageType is optional here although logPageViewEvent and logVideoViewEvent require it.
        isPremiumArticle?.let { attributes[PAGE_VIEW_IS_PREMIUM_ATTR] = it }
        authorNames?.let { attributes[PAGE_VIEW_AUTHOR_NAMES_ATTR] = it }
        referrer?.let { attributes[PAGE_VIEW_REFERRER_ATTR] = it }
        subscriptionInTrial?.let { attributes[PAGE_VIEW_SUBSCRIPTION_IN_TRIAL_ATTR] = it }
        // Campaign fields, with defaults taken from the session getters at call time.
        utmSource?.let { attributes[PAGE_VIEW_UTM_SOURCE_ATTR] = it }
        utmMedium?.let { attributes[PAGE_VIEW_UTM_MEDIUM_ATTR] = it }
        utmCampaign?.let { attributes[PAGE_VIEW_UTM_CAMPAIGN_ATTR] = it }
        utmContent?.let { attributes[PAGE_VIEW_UTM_CONTENT_ATTR] = it }
        utmTerm?.let { attributes[PAGE_VIEW_UTM_TERM_ATTR] = it }
        srcTmp?.let { attributes[PAGE_VIEW_SRC_TMP_ATTR] = it }
        srcCat?.let { attributes[PAGE_VIEW_SRC_CAT_ATTR] = it }
        srcUrl?.let { attributes[PAGE_VIEW_SRC_URL_ATTR] = it }
        eaSrc?.let { attributes[PAGE_VIEW_EA_SRC_ATTR] = it }
        eaMed?.let { attributes[PAGE_VIEW_EA_MED_ATTR] = it }
        eaCnt?.let { attributes[PAGE_VIEW_EA_CNT_ATTR] = it }

        // put mixPanelDeviceId and mixPanelUserId into attributes if they are not null
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // EventType.Media with the name audio_view, which is one of the three names
        // sendEventToMParticle sends through its view branch.
        val audioEvent = MPEvent.Builder("audio_view", MParticle.EventType.Media)
            .customAttributes(attributes)
            .build()

        // audio_view is classified functional in PrivacyComplianceClassification.
        sendEventToMParticle(audioEvent)
    }

    /**
     * Utility method to log login attempt event
     */
    fun logLoginAttemptEvent(
        currentUrl: String,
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
        eaCnt: String? = this.eaCnt,
        deviceCategory: String = "mobile"
    ) {
        // The map is typed String to String, so only text values fit; the event carries just
        // current_url, device_category, campaign fields and Mixpanel ids, with no user or article
        // context. deviceCategory is the last parameter, so a positional call would have to pass
        // all eleven campaign values first; named arguments avoid that.
        val attributes = mutableMapOf<String, String>()
        attributes[PAGE_VIEW_CURRENT_URL_ATTR] = currentUrl
        attributes[PAGE_VIEW_DEVICE_CATEGORY_ATTR] = deviceCategory

        // Add UTM parameters
        utmSource?.let { attributes[PAGE_VIEW_UTM_SOURCE_ATTR] = it }
        utmMedium?.let { attributes[PAGE_VIEW_UTM_MEDIUM_ATTR] = it }
        utmCampaign?.let { attributes[PAGE_VIEW_UTM_CAMPAIGN_ATTR] = it }
        utmContent?.let { attributes[PAGE_VIEW_UTM_CONTENT_ATTR] = it }
        utmTerm?.let { attributes[PAGE_VIEW_UTM_TERM_ATTR] = it }
        srcTmp?.let { attributes[PAGE_VIEW_SRC_TMP_ATTR] = it }
        srcCat?.let { attributes[PAGE_VIEW_SRC_CAT_ATTR] = it }
        srcUrl?.let { attributes[PAGE_VIEW_SRC_URL_ATTR] = it }
        eaSrc?.let { attributes[PAGE_VIEW_EA_SRC_ATTR] = it }
        eaMed?.let { attributes[PAGE_VIEW_EA_MED_ATTR] = it }
        eaCnt?.let { attributes[PAGE_VIEW_EA_CNT_ATTR] = it }

        // Add Mixpanel identifiers
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // Not a view event, so sendEventToMParticle passes it to trackOtherEvent; login_attempt is
        // classified analytics.
        val loginAttemptEvent = MPEvent.Builder("login_attempt", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(loginAttemptEvent)
    }

    /**
     * Same shape as logLoginAttemptEvent, differing only in the event name login_successful, so a
     * field added to one logger reaches the other only if both are edited.
     */
    fun logLoginSuccessfulEvent(
        currentUrl: String,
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
        eaCnt: String? = this.eaCnt,
        deviceCategory : String = "mobile"
    ) {
        val attributes = mutableMapOf<String, String>()

        attributes[PAGE_VIEW_CURRENT_URL_ATTR] = currentUrl
        attributes[PAGE_VIEW_DEVICE_CATEGORY_ATTR] = deviceCategory

        // Add UTM parameters (only if not null)
        utmSource?.let { attributes[PAGE_VIEW_UTM_SOURCE_ATTR] = it }
        utmMedium?.let { attributes[PAGE_VIEW_UTM_MEDIUM_ATTR] = it }
        utmCampaign?.let { attributes[PAGE_VIEW_UTM_CAMPAIGN_ATTR] = it }
        utmContent?.let { attributes[PAGE_VIEW_UTM_CONTENT_ATTR] = it }
        utmTerm?.let { attributes[PAGE_VIEW_UTM_TERM_ATTR] = it }
        srcTmp?.let { attributes[PAGE_VIEW_SRC_TMP_ATTR] = it }
        srcCat?.let { attributes[PAGE_VIEW_SRC_CAT_ATTR] = it }
        srcUrl?.let { attributes[PAGE_VIEW_SRC_URL_ATTR] = it }
        eaSrc?.let { attributes[PAGE_VIEW_EA_SRC_ATTR] = it }
        eaMed?.let { attributes[PAGE_VIEW_EA_MED_ATTR] = it }
        eaCnt?.let { attributes[PAGE_VIEW_EA_CNT_ATTR] = it }

        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // login_successful is classified analytics and goes through trackOtherEvent.
        val loginSuccessfulEvent = MPEvent.Builder("login_successful", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(loginSuccessfulEvent)
    }

    /**
     * Central event router: view events go to mParticle when compliance allows it,
     * all other events go through compliance filtering
     */
    private fun sendEventToMParticle(event: MPEvent) {
        // Dispatch on the event name. The three view names are checked with
        // privacyComplianceTransmissionDetermine and then either logged or dropped; every other
        // name, whether in the map or not, goes to trackOtherEvent. Example: "video_view" from
        // logVideoViewEvent takes the first branch, "login_failed" takes the else branch.
        when (event.eventName) {
            "page_view", VIDEO_VIEW_EVENT_NAME, "audio_view" -> {
                // A false result drops a view event with no other destination; a null MParticle
                // instance also drops it without any error.
                if (privacyComplianceTransmissionDetermine(event.eventName)) {
                    // Send to mParticle if allowed by compliance
                    MParticle.getInstance()?.logEvent(event)
                }
            }
            else -> {

                // For all other events (including login events), route based on compliance
                trackOtherEvent(event)
            }
        }
    }

    /**
     * Handles events that should go through compliance filtering
     */
    private fun trackOtherEvent(event: MPEvent) {
        // The classification is looked up before the check so the fallback decision below uses the
        // same entry; for a name missing from the map eventType is null, and
        // isClassifiedAsPerformance(null) returns false.
        val eventType = PrivacyComplianceClassification[event.eventName]

        // Check if this event is allowed by compliance settings - send to mParticle if allowed
        if (privacyComplianceTransmissionDetermine(event.eventName)) {
            // When the check allows the event it is logged to mParticle; the analytics-only branch
            // below is taken only when the check returns false.
            MParticle.getInstance()?.logEvent(event)
        } else if (isClassifiedAsPerformance(eventType)) {
            anonymizeAndSendToMixpanel(event)
        }
    }

    /**
     * Determines whether an event may be sent to mParticle; every classification is allowed
     */
    private fun privacyComplianceTransmissionDetermine(eventName: String): Boolean {
        // Default to allow if no classification
        if (!PrivacyComplianceClassification.containsKey(eventName)) return true

        // Get the classification for this event
        val eventClassification = PrivacyComplianceClassification[eventName]

        // Fast exclude
        if (eventClassification == "contract") return true

        // Null or empty classification check
        if (eventClassification.isNullOrEmpty()) return true

        // The category lookup does not restrict transmission
        setOf("analytics", "functional", "advertising", "necessary").contains(eventClassification)
        // Every path ends in true: unmapped names, "contract", empty values and the four remaining
        // purposes all return true. Example: "wall_impression" maps to "analytics", passes the two
        // earlier checks and reaches this line; "access_accepted" maps to "" and returns at the
        // empty check.
        return true
    }

    /**
     * Checks if an event is classified as performance data that can be sent to Mixpanel
     */
    private fun isClassifiedAsPerformance(classification: String?): Boolean {
        // Exact, case-sensitive comparison with the text of PURPOSE_ANALYTICS; null or any other
        // purpose gives false.
        return classification == "analytics"
    }

    /**
     * Utility method to log login failed event
     */
    fun logLoginFailedEvent(
        currentUrl: String,
        authMethod: String,
        email: String,
        errorMessage: String,
        // UTM and tracking parameters with defaults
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
        eaCnt: String? = this.eaCnt,
        deviceCategory: String = "mobile"
    ) {
        // Text-only map like the other login loggers, with auth_method, email and error_message
        // added; all three are required and sent exactly as given.
        val attributes = mutableMapOf<String, String>()
        attributes[PAGE_VIEW_CURRENT_URL_ATTR] = currentUrl
        attributes["auth_method"] = authMethod
        attributes["email"] = email
        attributes["error_message"] = errorMessage
        attributes[PAGE_VIEW_DEVICE_CATEGORY_ATTR] = deviceCategory

        // Add UTM parameters
        utmSource?.let { attributes[PAGE_VIEW_UTM_SOURCE_ATTR] = it }
        utmMedium?.let { attributes[PAGE_VIEW_UTM_MEDIUM_ATTR] = it }
        utmCampaign?.let { attributes[PAGE_VIEW_UTM_CAMPAIGN_ATTR] = it }
        utmContent?.let { attributes[PAGE_VIEW_UTM_CONTENT_ATTR] = it }
        utmTerm?.let { attributes[PAGE_VIEW_UTM_TERM_ATTR] = it }
        srcTmp?.let { attributes[PAGE_VIEW_SRC_TMP_ATTR] = it }
        srcCat?.let { attributes[PAGE_VIEW_SRC_CAT_ATTR] = it }
        srcUrl?.let { attributes[PAGE_VIEW_SRC_URL_ATTR] = it }
        eaSrc?.let { attributes[PAGE_VIEW_EA_SRC_ATTR] = it }
        eaMed?.let { attributes[PAGE_VIEW_EA_MED_ATTR] = it }
        eaCnt?.let { attributes[PAGE_VIEW_EA_CNT_ATTR] = it }

        // Add Mixpanel identifiers
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // login_failed is classified functional, so it goes through trackOtherEvent and does not
        // match isClassifiedAsPerformance.
        val loginFailedEvent = MPEvent.Builder("login_failed", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(loginFailedEvent)
    }
    /**
     * Log registration attempted event to mParticle.
     */
    fun logRegistrationAttemptedEvent(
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
        deviceCategory: String,
        // Wall event context parameters (optional)
        wallType: String?,
        wallStyle: String?,
        wallAction: String?,
        wallTemplateId: String?,
        wallOffers: String?,
        wallCampaignName: String?,
        wallAbtestTestId: String?,
        pipaTemplateId: String?,
        pipaTemplateVersion: Double?,
        // Article context
        isPremiumArticle: Boolean?,
        authorNames: String?,
        referrer: String?,
        // Campaign tracking parameters
        utmSource: String?,
        utmMedium: String?,
        utmCampaign: String?,
        utmContent: String?,
        utmTerm: String?,
        // External traffic source parameters
        srcTmp: String?,
        srcCat: String?,
        srcUrl: String?,
        eaSrc: String?,
        eaMed: String?,
        eaCnt: String?
    ) {
        // No parameter has a default here, including the campaign ones, so callers must pass every
        // value, null where absent; this method never reads the session getters itself. The eleven
        // article and device fields are always sent.
        val attributes = mutableMapOf<String, Any>(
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
            "device_category" to deviceCategory
        ).apply {
            // Add optional parameters only if they are not null
            // Wall context parameters
            wallType?.let { this["wall_type"] = it }
            // Inside apply, this is the new map, so this[key] = value writes into attributes
            // before it is assigned; the block runs once, before the event is built.
            wallStyle?.let { this["wall_style"] = it }
            wallAction?.let { this["wall_action"] = it }
            wallTemplateId?.let { this["wall_template_id"] = it }
            wallOffers?.let { this["wall_offers"] = it }
            wallCampaignName?.let { this["wall_campaign_name"] = it }
            wallAbtestTestId?.let { this["wall_abtest_test_id"] = it }
            pipaTemplateId?.let { this["pipa_template_id"] = it }
            pipaTemplateVersion?.let { this["pipa_template_version"] = it }
            // Article context
            isPremiumArticle?.let { this["is_premium_article"] = it }
            authorNames?.let { this["author_names"] = it }
            referrer?.let { this["referrer"] = it }
            // Campaign tracking parameters
            utmSource?.let { this["utm_source"] = it }
            utmMedium?.let { this["utm_medium"] = it }
            utmCampaign?.let { this["utm_campaign"] = it }
            utmContent?.let { this["utm_content"] = it }
            utmTerm?.let { this["utm_term"] = it }
            // External traffic source parameters
            srcTmp?.let { this["src_tmp"] = it }
            srcCat?.let { this["src_cat"] = it }
            srcUrl?.let { this["src_url"] = it }
            eaSrc?.let { this["ea_src"] = it }
            eaMed?.let { this["ea_med"] = it }
            eaCnt?.let { this["ea_cnt"] = it }
            // Device and user identifiers for Mixpanel
            mixPanelDeviceId?.let { this["\$device_id"] = it }
            mixPanelUserId?.let { this["\$user_id"] = it }
        }

        // registration_attempted is classified analytics and goes through trackOtherEvent.
        val event = MPEvent.Builder("registration_attempted", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }
    
    /**
     * Log registration successful event to mParticle.
     */
    fun logRegistrationSuccessfulEvent(
        authMethod: String,
        postId: Long = 0L,
        title: String = "",
        primaryCategory: String = "",
        primaryCategoryName: String = "",
        primaryCategoryTopParent: String = "",
        publishDate: String = "",
        catIds: String = "",
        allTermIds: String = "",
        tagsSlugs: String = "",
        currentUrl: String = "",
        deviceCategory: String = "mobile",
        registrationType: String? = "normal",
        // Wall event context parameters (optional)
        wallType: String? = null,
        wallStyle: String? = null,
        wallAction: String? = null,
        wallTemplateId: String? = null,
        wallOffers: String? = null,
        wallCampaignName: String? = null,
        wallAbtestTestId: String? = null,
        pipaTemplateId: String? = null,
        pipaTemplateVersion: Double? = null,
        // Article context
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        // Campaign tracking parameters
        utmSource: String? = this.utmSource,
        utmMedium: String? = this.utmMedium,
        utmCampaign: String? = this.utmCampaign,
        utmContent: String? = this.utmContent,
        utmTerm: String? = this.utmTerm,
        // External traffic source parameters
        srcTmp: String? = this.srcTmp,
        srcCat: String? = this.srcCat,
        srcUrl: String? = this.srcUrl,
        eaSrc: String? = this.eaSrc,
        eaMed: String? = this.eaMed,
        eaCnt: String? = this.eaCnt
    ) {
        // Only authMethod is required. The article fields default to "" and postId to 0L and are
        // written even at those defaults, so an event without article context still carries the
        // keys with empty values. registrationType defaults to "normal" and is left out only when
        // the caller passes null explicitly.
        val attributes = mutableMapOf<String, Any>(
            "auth_method" to authMethod,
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
            "device_category" to deviceCategory
        ).apply {
            // Add optional parameters only if they are not null
            registrationType?.let { this["registration_type"] = it }
            // Wall context parameters
            wallType?.let { this["wall_type"] = it }
            // Wall and pipa fields, added only when non-null.
            wallStyle?.let { this["wall_style"] = it }
            wallAction?.let { this["wall_action"] = it }
            wallTemplateId?.let { this["wall_template_id"] = it }
            wallOffers?.let { this["wall_offers"] = it }
            wallCampaignName?.let { this["wall_campaign_name"] = it }
            wallAbtestTestId?.let { this["wall_abtest_test_id"] = it }
            pipaTemplateId?.let { this["pipa_template_id"] = it }
            pipaTemplateVersion?.let { this["pipa_template_version"] = it }
            // Article context
            isPremiumArticle?.let { this["is_premium_article"] = it }
            authorNames?.let { this["author_names"] = it }
            referrer?.let { this["referrer"] = it }
            // Campaign tracking parameters
            utmSource?.let { this["utm_source"] = it }
            utmMedium?.let { this["utm_medium"] = it }
            utmCampaign?.let { this["utm_campaign"] = it }
            utmContent?.let { this["utm_content"] = it }
            utmTerm?.let { this["utm_term"] = it }
            // External traffic source parameters
            srcTmp?.let { this["src_tmp"] = it }
            srcCat?.let { this["src_cat"] = it }
            srcUrl?.let { this["src_url"] = it }
            eaSrc?.let { this["ea_src"] = it }
            eaMed?.let { this["ea_med"] = it }
            eaCnt?.let { this["ea_cnt"] = it }
            // Device and user identifiers for Mixpanel
            mixPanelDeviceId?.let { this["\$device_id"] = it }
            mixPanelUserId?.let { this["\$user_id"] = it }
        }

        // registration_successful is classified contract, which
        // privacyComplianceTransmissionDetermine accepts at its first value comparison.
        val event = MPEvent.Builder("registration_successful", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }
    
    /**
     * Unlike logRegistrationSuccessfulEvent, the article fields are required and there are no wall
     * or pipa parameters. registrationType defaults to null, so registration_type appears only
     * when passed; email and error_message are sent exactly as given.
     */
    fun logRegistrationFailedEvent(
        authMethod: String,
        email: String,
        errorMessage: String,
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
        deviceCategory: String = "mobile",
        registrationType: String? = null,
        isPremiumArticle: Boolean? = null,
        authorNames: String? = null,
        referrer: String? = null,
        // Campaign tracking parameters
        utmSource: String? = this.utmSource,
        utmMedium: String? = this.utmMedium,
        utmCampaign: String? = this.utmCampaign,
        utmContent: String? = this.utmContent,
        utmTerm: String? = this.utmTerm,
        // External traffic source parameters
        srcTmp: String? = this.srcTmp,
        srcCat: String? = this.srcCat,
        srcUrl: String? = this.srcUrl,
        eaSrc: String? = this.eaSrc,
        eaMed: String? = this.eaMed,
        eaCnt: String? = this.eaCnt
    ) {
        // Fourteen fixed fields, beginning with the authentication and error details.
        val attributes = mutableMapOf<String, Any>(
            "auth_method" to authMethod,
            "email" to email,
            "error_message" to errorMessage,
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
            "device_category" to deviceCategory
        ).apply {
            // Add optional parameters only if they are not null
            registrationType?.let { this["registration_type"] = it }
            isPremiumArticle?.let { this["is_premium_article"] = it }
            authorNames?.let { this["author_names"] = it }
            referrer?.let { this["referrer"] = it }
            // Campaign tracking parameters
            utmSource?.let { this["utm_source"] = it }
            utmMedium?.let { this["utm_medium"] = it }
            utmCampaign?.let { this["utm_campaign"] = it }
            utmContent?.let { this["utm_content"] = it }
            utmTerm?.let { this["utm_term"] = it }
            // External traffic source parameters
            srcTmp?.let { this["src_tmp"] = it }
            srcCat?.let { this["src_cat"] = it }
            srcUrl?.let { this["src_url"] = it }
            eaSrc?.let { this["ea_src"] = it }
            eaMed?.let { this["ea_med"] = it }
            eaCnt?.let { this["ea_cnt"] = it }
            // Device and user identifiers for Mixpanel
            mixPanelDeviceId?.let { this["\$device_id"] = it }
            mixPanelUserId?.let { this["\$user_id"] = it }
        }

        // registration_failed is classified functional.
        val event = MPEvent.Builder("registration_failed", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

    /**
     * Twenty-one required fields, with the prices as Float. The campaign parameters here default
     * to null rather than to the session getters, so unless the caller passes them this event
     * carries no utm_*, src_* or ea_* keys, even when updateSessionAttributes has stored values
     * for the session.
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

        // subscription_plan_id and plan_id are separate keys filled from separate parameters; both
        // are always present.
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
        
        // Optional subscription and article details, each added only when non-null.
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
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // checkout_page_impression is classified analytics.
        val event = MPEvent.Builder("checkout_page_impression", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

    /**
     * device_category has a default but sits before required parameters, so it can be skipped only
     * with named arguments. author_names is nullable yet has no default, so every call must pass
     * it, null allowed. Campaign defaults read the session getters.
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
        utm_source: String? = this.utmSource,
        utm_medium: String? = this.utmMedium,
        utm_campaign: String? = this.utmCampaign,
        utm_content: String? = this.utmContent,
        utm_term: String? = this.utmTerm,
        src_tmp: String? = this.srcTmp,
        src_cat: String? = this.srcCat,
        src_url: String? = this.srcUrl,
        ea_src: String? = this.eaSrc,
        ea_med: String? = this.eaMed,
        ea_cnt: String? = this.eaCnt
    ) {
        // Fifteen fixed fields, including error_message and the three subscription identifiers.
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

        // Trial and base pricing details are optional and added only when non-null; period values
        // are Int and prices Float.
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

        // subscription_error is classified functional.
        val event = MPEvent.Builder("subscription_error", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

    /**
     * PREV_PLAN_TYPE_DEFAULT supplies both prev_plan_type and subscription_plan_type in
     * logSubscriptionChangeEvent, so both default to "digital"; DEVICE_CATEGORY_DEFAULT is used by
     * logSubscriptionChangeEvent and logDonationGivenEvent.
     */
    private const val PREV_PLAN_TYPE_DEFAULT = "digital"
    private const val DEVICE_CATEGORY_DEFAULT = "mobile"

    /**
     * Every parameter must be passed; nullable ones are left out of the event when null, and
     * campaign values come only from the arguments, never from the session getters.
     * pipa_template_version is a String here whereas most loggers take a Double, so the value type
     * sent under that key depends on the event.
     */
    fun logSubscriptionCreatedEvent(
            subscription_id: String,
            subscription_type: String,
            subscription_plan_id: String,
            subscription_plan_type: String,
            subscription_offer_id: String?,
            is_returning_subscriber: Boolean?,
            is_gift: Boolean?,
            subscription_in_trial: Boolean?,
            subscription_trial_price: Float?,
            subscription_trial_period: Int?,
            subscription_trial_period_unit: String?,
            subscription_base_price: Float?,
            subscription_base_period: Int?,
            subscription_base_period_unit: String?,
            subscription_currency: String,
            subscription_payment_method: String?,
            user_login: String?,
            device_category: String,
            post_id: Long?,
            title: String?,
            primary_category: String?,
            primary_category_name: String?,
            primary_category_top_parent: String?,
            is_premium_article: Boolean?,
            publish_date: String?,
            cat_ids: String?,
            all_term_ids: String?,
            tags_slugs: String?,
            current_url: String?,
            author_names: String?,
            referrer: String?,
            wall_type: String?,
            wall_style: String?,
            wall_action: String?,
            wall_template_id: String?,
            wall_offers: String?,
            wall_campaign_name: String?,
            wall_abtest_test_id: String?,
            pipa_template_id: String?,
            pipa_template_version: String?,
            utm_source: String?,
            utm_medium: String?,
            utm_campaign: String?,
            utm_content: String?,
            utm_term: String?,
            src_tmp: String?,
            src_cat: String?,
            src_url: String?,
            ea_src: String?,
            ea_med: String?,
            ea_cnt: String?
    ) {
        // Six fixed fields; every call inside apply uses put, which has the same effect as indexed
        // assignment.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>(
                "subscription_id" to subscription_id,
                "subscription_type" to subscription_type,
                "subscription_plan_id" to subscription_plan_id,
                "subscription_plan_type" to subscription_plan_type,
                "subscription_currency" to subscription_currency,
                "device_category" to device_category
        ).apply {
            subscription_payment_method?.let { put("subscription_payment_method", it) }
            subscription_offer_id?.let { put("subscription_offer_id", it) }
            is_returning_subscriber?.let { put("is_returning_subscriber", it) }
            is_gift?.let { put("is_gift", it) }
            subscription_in_trial?.let { put("subscription_in_trial", it) }
            subscription_trial_price?.let { put("subscription_trial_price", it) }
            subscription_trial_period?.let { put("subscription_trial_period", it) }
            subscription_trial_period_unit?.let { put("subscription_trial_period_unit", it) }
            subscription_base_price?.let { put("subscription_base_price", it) }
            subscription_base_period?.let { put("subscription_base_period", it) }
            subscription_base_period_unit?.let { put("subscription_base_period_unit", it) }
            user_login?.let { put("user_login", it) }
            // post_id is nullable here, so article context may be absent from the event entirely.
            post_id?.let { put("post_id", it) }
            title?.let { put("title", it) }
            primary_category?.let { put("primary_category", it) }
            primary_category_name?.let { put("primary_category_name", it) }
            primary_category_top_parent?.let { put("primary_category_top_parent", it) }
            is_premium_article?.let { put("is_premium_article", it) }
            publish_date?.let { put("publish_date", it) }
            cat_ids?.let { put("cat_ids", it) }
            all_term_ids?.let { put("all_term_ids", it) }
            tags_slugs?.let { put("tags_slugs", it) }
            current_url?.let { put("current_url", it) }
            author_names?.let { put("author_names", it) }
            referrer?.let { put("referrer", it) }
            // Wall Data
            wall_type?.let { put("wall_type", it) }
            wall_style?.let { put("wall_style", it) }
            wall_action?.let { put("wall_action", it) }
            wall_template_id?.let { put("wall_template_id", it) }
            wall_offers?.let { put("wall_offers", it) }
            wall_campaign_name?.let { put("wall_campaign_name", it) }
            wall_abtest_test_id?.let { put("wall_abtest_test_id", it) }
            pipa_template_id?.let { put("pipa_template_id", it) }
            pipa_template_version?.let { put("pipa_template_version", it) }
            // UTMs
            utm_source?.let { put("utm_source", it) }
            utm_medium?.let { put("utm_medium", it) }
            utm_campaign?.let { put("utm_campaign", it) }
            utm_content?.let { put("utm_content", it) }
            utm_term?.let { put("utm_term", it) }
            src_tmp?.let { put("src_tmp", it) }
            src_cat?.let { put("src_cat", it) }
            src_url?.let { put("src_url", it) }
            ea_src?.let { put("ea_src", it) }
            ea_med?.let { put("ea_med", it) }
            ea_cnt?.let { put("ea_cnt", it) }

            //Mixpanel Device id & user id
            mixPanelDeviceId?.let { deviceId ->
                put("\$device_id", deviceId)
            }
            mixPanelUserId?.let { userId ->
                put("\$user_id", userId)
            }
        }

        // Built and sent in one chain; let only hands the built event to sendEventToMParticle.
        // subscription_created is classified contract.
        MPEvent.Builder("subscription_created", MParticle.EventType.Other)
                .customAttributes(params)
                .build()
                .let { event: MPEvent ->
                    sendEventToMParticle(event)
                }
    }

    /**
     * Wall defaults come from the shared paywallData and offerTrackIdMap and campaign defaults
     * from the current session, all evaluated when the call is made. wall_offers defaults to
     * offerTrackIdMap[subscription_plan_id], which works because a Kotlin default may read an
     * earlier parameter. pipa_template_id defaults to null and pipa_template_version is a Long
     * here.
     */
    fun logSubscriptionChangeEvent(
            prev_plan_id: String,
            prev_plan_type: String = PREV_PLAN_TYPE_DEFAULT,
            prev_plan_duration: Float,
            subscription_plan_id: String,
            subscription_plan_type: String = PREV_PLAN_TYPE_DEFAULT,
            subscription_id: String,
            subscription_type: String,
            user_login: String,
            device_category: String = DEVICE_CATEGORY_DEFAULT,
            prev_plan_price: Float? = null,
            prev_plan_period: Int? = null,
            prev_plan_period_unit: String? = null,
            subscription_trial_price: Float? = null,
            subscription_trial_period: Int? = null,
            subscription_trial_period_unit: String? = null,
            subscription_base_price: Float? = null,
            subscription_base_period: Int? = null,
            subscription_base_period_unit: String? = null,
            subscription_currency: String? = null,
            subscription_in_trial: Boolean? = null,
            subscription_payment_method: String? = null,
            wall_type: String? = paywallData?.wallType,
            wall_style: String? = paywallData?.wallStyle,
            wall_action: String? = paywallData?.wallAction,
            wall_template_id: String? = paywallData?.wallTemplateId,
            wall_offers: String? = offerTrackIdMap[subscription_plan_id],
            wall_campaign_name: String? = paywallData?.wallCampaignName,
            wall_abtest_test_id: String? = paywallData?.wallAbtestTestId,
            pipa_template_id: String? = null,
            pipa_template_version: Long? = null,
            utm_source: String? = this.utmSource,
            utm_medium: String? = this.utmMedium,
            utm_campaign: String? = this.utmCampaign,
            utm_content: String? = this.utmContent,
            utm_term: String? = this.utmTerm,
            src_tmp: String? = this.srcTmp,
            src_cat: String? = this.srcCat,
            src_url: String? = this.srcUrl,
            ea_src: String? = this.eaSrc,
            ea_med: String? = this.eaMed,
            ea_cnt: String? = this.eaCnt
    ) {
        // Nine keys are always present: prev_plan_id, prev_plan_type, prev_plan_duration,
        // subscription_plan_id, subscription_plan_type, subscription_id, subscription_type,
        // user_login and device_category; the rest follow the non-null rule.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("prev_plan_id", prev_plan_id)
            put("prev_plan_type", prev_plan_type)
            // prev_plan_duration is a required Float, sent exactly as given.
            put("prev_plan_duration", prev_plan_duration)

            put("subscription_plan_id", subscription_plan_id)
            put("subscription_plan_type", subscription_plan_type)

            // subscription_currency is optional here although logSubscriptionCreatedEvent requires
            // it.
            subscription_currency?.let { put("subscription_currency", it) }
            put("subscription_id", subscription_id)
            put("subscription_type", subscription_type)
            subscription_payment_method?.let { put("subscription_payment_method", it) }
            put("user_login", user_login)
            put("device_category", device_category)
            prev_plan_price?.let { put("prev_plan_price", it) }
            prev_plan_period?.let { put("prev_plan_period", it) }
            prev_plan_period_unit?.let { put("prev_plan_period_unit", it) }

            subscription_trial_price?.let { put("subscription_trial_price", it) }
            subscription_trial_period?.let { put("subscription_trial_period", it) }
            subscription_trial_period_unit?.let { put("subscription_trial_period_unit", it) }

            subscription_base_price?.let { put("subscription_base_price", it) }
            subscription_base_period?.let { put("subscription_base_period", it) }
            subscription_base_period_unit?.let { put("subscription_base_period_unit", it) }
            subscription_in_trial?.let { put("subscription_in_trial", it) }
            // Wall Data
            wall_type?.let { put("wall_type", it) }
            wall_style?.let { put("wall_style", it) }
            wall_action?.let { put("wall_action", it) }
            wall_template_id?.let { put("wall_template_id", it) }
            // Example: with wall_offers left at its default, plan id "annual" and
            // offerTrackIdMap["annual"] = "t42", this writes wall_offers = "t42"; with no entry
            // for that plan the key is left out.
            wall_offers?.let { put("wall_offers", it) }
            wall_campaign_name?.let { put("wall_campaign_name", it) }
            wall_abtest_test_id?.let { put("wall_abtest_test_id", it) }
            pipa_template_id?.let { put("pipa_template_id", it) }
            pipa_template_version?.let { put("pipa_template_version", it) }
            // UTMs
            utm_source?.let { put("utm_source", it) }
            utm_medium?.let { put("utm_medium", it) }
            utm_campaign?.let { put("utm_campaign", it) }
            utm_content?.let { put("utm_content", it) }
            utm_term?.let { put("utm_term", it) }
            src_tmp?.let { put("src_tmp", it) }
            src_cat?.let { put("src_cat", it) }
            src_url?.let { put("src_url", it) }
            ea_src?.let { put("ea_src", it) }
            ea_med?.let { put("ea_med", it) }
            ea_cnt?.let { put("ea_cnt", it) }

            //Mixpanel Device id & user id
            mixPanelDeviceId?.let { deviceId ->
                put("\$device_id", deviceId)
            }
            mixPanelUserId?.let { userId ->
                put("\$user_id", userId)
            }
        }

        // subscription_change is classified contract.
        MPEvent.Builder("subscription_change", MParticle.EventType.Other)
                .customAttributes(params)
                .build()
                .let { event: MPEvent ->
                    sendEventToMParticle(event)
                }
    }

    /**
     * Carries no donation details, only device_category, campaign values and the Mixpanel ids;
     * campaign defaults read the current session.
     */
    fun logDonationGivenEvent(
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
            eaCnt: String? = this.eaCnt,
            deviceCategory: String = DEVICE_CATEGORY_DEFAULT
    ) {
        // device_category is the one fixed field; everything else depends on non-null values.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>(
                "device_category" to deviceCategory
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
            //Mixpanel Device id & user id
            mixPanelDeviceId?.let { deviceId ->
                put("\$device_id", deviceId)
            }
            mixPanelUserId?.let { userId ->
                put("\$user_id", userId)
            }
        }

        // donation_given is classified contract.
        MPEvent.Builder("donation_given", MParticle.EventType.Other)
                .customAttributes(params)
                .build()
                .let { event: MPEvent ->
                    sendEventToMParticle(event)
                }
    }

    /**
     * Builds the attribute map inline inside customAttributes; six fixed fields, with
     * newsletter_product_id first, then the optional trial flag, campaign fields and Mixpanel ids.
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
        // newsletter_subscribe is classified analytics.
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
     * Identical to logNewsletterSubscribeEvent except for the event name; both events are
     * classified analytics.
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
     * Nine fixed fields including push_enabled. subscription_in_trial has no default, so callers
     * must pass it, null allowed; style is optional and left out when null.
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
        // push_updated is classified analytics.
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
     * The map is typed with nullable values, so page_type, wall_action and wall_abtest_test_id are
     * put in even when null, unlike the other loggers, which leave null keys out; this event has
     * no device_category. page_impression maps to an empty classification.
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
     * Only user_login, user_subscribed, subscription_type and device_category are always sent. No
     * parameter has a default, so campaign values must be supplied by the caller; this method does
     * not read the session getters.
     */
    fun logElementClickedEvent(
        user_login : String,
        user_subscribed: Boolean,
        subscription_type: String,
        elements: String?,
        elements_category: String?,
        elements_type : String?,
        elements_detail: String?,
        element_url: String?,
        subscription_in_trial: Boolean?,
        plan_id: String?,
        page_abtest_ids: String?,
        device_category: String,
        post_id: Long?,
        title: String?,
        primary_category: String?,
        primary_category_name: String?,
        primary_category_top_parent: String?,
        is_premium_article: Boolean?,
        publish_date: String?,
        cat_ids: String?,
        all_term_ids: String?,
        tags_slugs: String?,
        current_url: String?,
        author_names: String?,
        referrer: String?,
        clean_url: String?,
        page_type: String?,
        utmSource: String?,
        utmMedium: String?,
        utmCampaign: String?,
        utmContent: String?,
        utmTerm: String?,
        srcTmp: String?,
        srcCat: String?,
        srcUrl: String?,
        eaSrc: String?,
        eaMed: String?,
        eaCnt: String?
    ) {
        val attributes = mutableMapOf<String, Any>(
            "user_login" to user_login,
            "user_subscribed" to user_subscribed,
            "subscription_type" to subscription_type
        )

        // Add optional parameters if they are not null
        elements?.let { attributes["elements"] = it }
        elements_category?.let { attributes["elements_category"] = it }
        elements_type?.let { attributes["elements_type"] = it }
        elements_detail?.let { attributes["elements_detail"] = it }
        element_url?.let { attributes["element_url"] = it }

        subscription_in_trial?.let { attributes["subscription_in_trial"] = it }
        plan_id?.let { attributes["plan_id"] = it }
        page_abtest_ids?.let { attributes["page_abtest_ids"] = it }

        // device_category is required here and sits between the optional groups; its position has
        // no effect on the event.
        attributes["device_category"] = device_category

        post_id?.let { attributes["post_id"] = it }
        title?.let { attributes["title"] = it }

        primary_category?.let { attributes["primary_category"] = it }
        primary_category_name?.let { attributes["primary_category_name"] = it }
        primary_category_top_parent?.let { attributes["primary_category_top_parent"] = it }

        is_premium_article?.let { attributes["is_premium_article"] = it }
        publish_date?.let { attributes["publish_date"] = it }
        cat_ids?.let { attributes["cat_ids"] = it }
        all_term_ids?.let { attributes["all_term_ids"] = it }
        tags_slugs?.let { attributes["tags_slugs"] = it }

        current_url?.let { attributes["current_url"] = it }
        author_names?.let { attributes["author_names"] = it }
        referrer?.let { attributes["referrer"] = it }
        clean_url?.let { attributes["clean_url"] = it }
        page_type?.let { attributes["page_type"] = it }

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

        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // element_clicked is classified analytics.
        val mpEvent = MPEvent.Builder("element_clicked", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()
        sendEventToMParticle(mpEvent)
    }

    // Function to set user registration attributes
    fun setUserRegistrationAttributes(
        registrationTime: String,
        accountCreationType: String,
        userId: String,
        email: String,
        firstName: String?,
        lastName: String?,
    ) {
        // Needs both an MParticle instance and a current identity user; without either, nothing is
        // stored and no error is raised. registration_page_url is taken from last_current_url, so
        // that var must be set before this call, otherwise its "" default is sent.
        val mpInstance = MParticle.getInstance()

        mpInstance?.let {
            // currentUser is nullable; the block below runs only when one is present.
            val currentUser = it.Identity()?.currentUser

            currentUser?.let { user ->
                val userAttributes = mutableMapOf<String, Any>(
                    "registration_date" to registrationTime,
                    "registration_page_url" to last_current_url,
                    "account_creation_type" to accountCreationType,
                    "user_id" to userId,
                    "email" to email
                )

                // Optional fields
                firstName?.let { userAttributes["\$FirstName"] = it }
                lastName?.let { userAttributes["\$LastName"] = it }
                // Only the five utm getters are copied, under registration_ prefixed keys; src_*
                // and ea_* values do not become profile attributes. Each getter reads the current
                // session at this moment.
                if (this.utmSource != null) userAttributes["registration_utm_source"] =
                    this.utmSource!!
                if (this.utmMedium != null) userAttributes["registration_utm_medium"] =
                    this.utmMedium!!
                if (this.utmCampaign != null) userAttributes["registration_utm_campaign"] =
                    this.utmCampaign!!
                if (this.utmContent != null) userAttributes["registration_utm_content"] =
                    this.utmContent!!
                if (this.utmTerm != null) userAttributes["registration_utm_term"] = this.utmTerm!!

                // Set the user attributes
                user.setUserAttributes(userAttributes.toMap())

            }
        }
    }

    // Function to set user attributes in mParticle
    fun setUserAttributes(
        userId: String? = null,
        email: String? = null,
        firstName: String? = null,
        lastName: String? = null,
        mobile: String? = null,
        address: String? = null,
        city: String? = null,
        state: String? = null,
        zip: Long? = null,
        country: String? = null,
        is_donor: Boolean? = null,
        initial_utm_source: String? = null,
        initial_utm_medium: String? = null,
        initial_utm_campaign: String? = null,
        initial_referrer: String? = null,
        registration_date: String? = null,
        registration_utm_source: String? = null,
        registration_utm_medium: String? = null,
        registration_utm_campaign: String? = null,
        registration_utm_content: String? = null,
        registration_utm_term: String? = null,
        registration_page_url: String? = null,
        account_creation_type: String? = null,
        initial_subscription_date: String? = null,
        initial_subscription_id: String? = null,
        initial_subscription_billing_cycle: Float? = null,
        initial_subscription_utm_source: String? = null,
        initial_subscription_utm_medium: String? = null,
        initial_subscription_utm_campaign: String? = null,
        initial_subscription_utm_content: String? = null,
        initial_subscription_utm_term: String? = null,
        initial_subscription_plan_id: String? = null,
        initial_subscription_offer_id: String? = null,
        initial_subscription_page_url: String? = null,
        last_subscription_status: String? = null,
        last_subscription_date: String? = null,
        last_subscription_id: String? = null,
        last_subscription_billing_cycle: Float? = null,
        last_subscription_utm_source: String? = null,
        last_subscription_utm_medium: String? = null,
        last_subscription_utm_campaign: String? = null,
        last_subscription_utm_content: String? = null,
        last_subscription_utm_term: String? = null,
        last_subscription_plan_id: String? = null,
        last_subscription_offer_id: String? = null,
        last_subscription_price: Float? = null,
        last_subscription_currency: String? = null,
        last_subscription_page_url: String? = null,
        last_subscription_in_trial: Boolean? = null
    ) {
        // Collects only non-null arguments, so each call sends just the attributes it names, and
        // the map is sent even when it stays empty. Example: setUserAttributes(is_donor = true)
        // sends the single entry is_donor = true.
        val userAttributes = mutableMapOf<String, Any>()

        // Adding core demographic and additional attributes if non-null
        userId?.let { userAttributes["user_id"] = it }
        email?.let { userAttributes["email"] = it }
        // Name, mobile, address, city, state, zip and country use dollar-prefixed keys; the other
        // attributes use plain keys that match the UserAttributes constants.
        firstName?.let { userAttributes["\$FirstName"] = it }
        lastName?.let { userAttributes["\$LastName"] = it }
        mobile?.let { userAttributes["\$Mobile"] = it }
        address?.let { userAttributes["\$Address"] = it }
        city?.let { userAttributes["\$City"] = it }
        state?.let { userAttributes["\$State"] = it }
        // zip is a Long and is stored as a number.
        zip?.let { userAttributes["\$Zip"] = it }
        country?.let { userAttributes["\$Country"] = it }
        is_donor?.let { userAttributes["is_donor"] = it }

        // UTM and marketing attributes if non-null
        initial_utm_source?.let { userAttributes["initial_utm_source"] = it }
        initial_utm_medium?.let { userAttributes["initial_utm_medium"] = it }
        initial_utm_campaign?.let { userAttributes["initial_utm_campaign"] = it }
        initial_referrer?.let { userAttributes["initial_referrer"] = it }

        // Registration details if non-null
        registration_date?.let { userAttributes["registration_date"] = it }
        registration_utm_source?.let { userAttributes["registration_utm_source"] = it }
        registration_utm_medium?.let { userAttributes["registration_utm_medium"] = it }
        registration_utm_campaign?.let { userAttributes["registration_utm_campaign"] = it }
        registration_utm_content?.let { userAttributes["registration_utm_content"] = it }
        registration_utm_term?.let { userAttributes["registration_utm_term"] = it }
        registration_page_url?.let { userAttributes["registration_page_url"] = it }
        account_creation_type?.let { userAttributes["account_creation_type"] = it }

        // Initial subscription details if non-null
        initial_subscription_date?.let { userAttributes["initial_subscription_date"] = it }
        initial_subscription_id?.let { userAttributes["initial_subscription_id"] = it }
        // Billing cycles are Float values and are stored unchanged.
        initial_subscription_billing_cycle?.let {
            userAttributes["initial_subscription_billing_cycle"] = it
        }
        initial_subscription_utm_source?.let {
            userAttributes["initial_subscription_utm_source"] = it
        }
        initial_subscription_utm_medium?.let {
            userAttributes["initial_subscription_utm_medium"] = it
        }

        initial_subscription_utm_campaign?.let {
            userAttributes["initial_subscription_utm_campaign"] = it
        }
        initial_subscription_utm_content?.let {
            userAttributes["initial_subscription_utm_content"] = it
        }
        initial_subscription_utm_term?.let { userAttributes["initial_subscription_utm_term"] = it }
        initial_subscription_plan_id?.let { userAttributes["initial_subscription_plan_id"] = it }
        initial_subscription_offer_id?.let { userAttributes["initial_subscription_offer_id"] = it }
        initial_subscription_page_url?.let { userAttributes["initial_subscription_page_url"] = it }

        // Last subscription details if non-null
        last_subscription_status?.let { userAttributes["last_subscription_status"] = it }
        last_subscription_date?.let { userAttributes["last_subscription_date"] = it }
        last_subscription_id?.let { userAttributes["last_subscription_id"] = it }
        last_subscription_billing_cycle?.let {
            userAttributes["last_subscription_billing_cycle"] = it
        }
        last_subscription_utm_source?.let { userAttributes["last_subscription_utm_source"] = it }
        last_subscription_utm_medium?.let { userAttributes["last_subscription_utm_medium"] = it }

        last_subscription_utm_campaign?.let {
            userAttributes["last_subscription_utm_campaign"] = it
        }
        last_subscription_utm_content?.let {
            userAttributes["last_subscription_utm_content"] = it
        }
        last_subscription_utm_term?.let { userAttributes["last_subscription_utm_term"] = it }
        last_subscription_plan_id?.let { userAttributes["last_subscription_plan_id"] = it }
        last_subscription_offer_id?.let { userAttributes["last_subscription_offer_id"] = it }
        last_subscription_price?.let { userAttributes["last_subscription_price"] = it }
        last_subscription_currency?.let { userAttributes["last_subscription_currency"] = it }
        last_subscription_page_url?.let { userAttributes["last_subscription_page_url"] = it }
        // Boolean attribute for trial status if non-null
        last_subscription_in_trial?.let { userAttributes["last_subscription_in_trial"] = it }

        // The chain stops without error at the first null: no instance, no Identity, or no current
        // user.
        MParticle.getInstance()?.Identity()?.currentUser?.setUserAttributes(userAttributes)
    }

    // Function to determine wall-related data based on the PipaAction
    @JvmStatic
    fun getWallData(pipaAction: PipaViewModel.PipaAction?): WallData? {
        // If pipaAction is null, return null
        if (pipaAction == null) return null

        // Determine close_type based on 'closable'; sticky actions (type 1) are always soft
        val close_type = if (pipaAction.closable || pipaAction.actionType == 1) {
            "soft"
        } else {
            "hard"
        }

        // Determine display_type based on style
        var display_type = "inline"
        // actionType 1 is tested first, so a sticky action with style "dialog" still gets
        // "sticky"; any other action with style "dialog" gets "popup", and everything else keeps
        // "inline". close_type above is "soft" when closable is true or actionType is 1, otherwise
        // "hard".
        if (pipaAction.actionType == 1) {
            display_type = "sticky"
        } else if (pipaAction.pipaActionParameters?.style == "dialog") {
            display_type = "popup"
        }

        // Determine the wall type from Google offers presence, the action type or the template
        var type: String? = null
        // First match wins: non-empty googleOffers gives "pay" whatever the actionType; otherwise
        // actionType 4 gives "register"; otherwise actionType 3 with the one templateId compared
        // below gives "register"; anything else leaves type null. A null pipaActionParameters
        // makes googleOffers null, which counts as empty. Example: actionType 4 with googleOffers
        // present yields "pay".
        if (!pipaAction.pipaActionParameters?.googleOffers.isNullOrEmpty()) {
            type= "pay"
        } else if (pipaAction.actionType == 4) {
            type = "register"
        } else if (pipaAction.actionType == 3 && pipaAction.pipaActionParameters?.templateId == "b6f63437-38ed-46f9-9544-681c4d09b441") {
            type = "register"
        }

        // Arguments go to WallData in the order close, display, type. Worked case: closable false,
        // actionType 3, style "dialog", no googleOffers and any other template gives "hard",
        // "popup", null.
        return WallData(close_type, display_type, type)
    }

    @JvmStatic
    fun getBrazeInstance(context: Context): Braze? {
        // isBrazeKitActive starts false, so this returns null until a caller sets it to true; only
        // then is Braze.getInstance(context) called.
        return if (isBrazeKitActive) {
            Braze.getInstance(context)
        } else {
            null
        }
    }

    /**
     * Returns the same mutable map object that the routing reads, not a copy, typed as a read-only
     * Map.
     */
    fun getPrivacyComplianceClassification(): Map<String, String> {
        return PrivacyComplianceClassification
    }

    fun modifyOther3IdentityInfo(purchaseToken : String) {
    }

    private fun anonymizeAndSendToMixpanel(mpEvent: MPEvent)
    {
    }

    private val cachedProperties = mutableMapOf<String, MutableMap<String, Any?>>()

    /**
     * Record of the most recently viewed page, written by callers. Until then last_post_id holds
     * -1, the String fields "" and the nullable fields null.
     */
    var last_post_id: Long = -1
    var last_title: String = ""
    var last_is_premium_article: Boolean? = null
    var last_primary_category: String = ""
    var last_primary_category_name: String = ""
    var last_primary_category_top_parent: String = ""
    var last_author_names: String? = null
    var last_publish_date: String = ""
    var last_cat_ids: String = ""
    var last_all_term_ids: String = ""
    var last_tags_slugs: String = ""
    /**
     * Read by setUserRegistrationAttributes as registration_page_url.
     */
    var last_current_url: String = ""
    var last_clean_url: String = ""
    var last_page_type: String = ""

    // Mixpanel session state
    var mixPanelDeviceId: String? = null
    /**
     * mixPanelDeviceId and mixPanelUserId are read by every event logger here when it builds its
     * event and are added as $device_id and $user_id only when non-null; the profile attribute
     * methods do not include them.
     */
    var mixPanelUserId: String? = null
    var mixPanelAttributeUserId: String? = null

    /**
     * Gate for getBrazeInstance; false by default.
     */
    var isBrazeKitActive: Boolean = false

    /**
     * String constants for element names, types and categories, exposed to callers;
     * logElementClickedEvent takes these fields as plain strings and does not check them against
     * these lists.
     */
    object Element {
        object Name {
            const val ARTICLE_TOP_WIDGET    = "ArticleTopWidget"
            const val CATEGORY_TAB          = "CategoryTab"
            const val LIVE_BANNER           = "LiveBanner"
            const val AUDIO_BUTTON          = "AudioButton"
            const val SHARE_BUTTON          = "ShareButton"
            const val SAVE_BUTTON           = "SaveButton"
            const val LIKE_BUTTON           = "LikeButton"
            const val SUBSCRIBE_BUTTON      = "SubscribeButton"
            const val LIVE_HIDE_BUTTON      = "LiveHideButton"
            const val PROFILE_TAB           = "ProfileTab"
            const val SEARCH_BUTTON         = "SearchButton"
            const val ONBOARDING_OFFER_PAGE = "onboarding_offer_page"
        }

        object Type {
            const val LIVE                = "Live"
            const val SHARE               = "Share"
            const val SAVE                = "Save"
            const val SEARCH              = "Search"
            const val LIKE                = "Like"
            const val HEALTH              = "Health"
            const val LIFE_STYLE          = "LifeStyle"
            const val EPOCH_CASTS         = "EpochCasts"
            const val EPOCH_TV            = "EpochTV"
            const val EPOCH_FUN           = "EpochFun"
            const val SUBSCRIBE           = "Subscribe"
            const val GIFT                = "Gift"
            const val NOTIFICATION        = "Notifications"
            const val FONT                = "Font"
            const val HIDE                = "Hide"
            const val PROFILE             = "Profile"
            const val HOME                = "Home"
            const val MY_RENTALS          = "MyRentals"
            const val SAVED_STORY         = "SavedStory"
            const val ANNUAL_OFFER        = "annual_offer"
            const val MONTHLY_OFFER       = "monthly_offer"
            const val LOGIN               = "login"
            const val RESTORE_SUBSCRIPTION= "restore_subscription"
            const val SKIP                = "skip"
        }

        object Category {
            const val TOP_BAR                 = "TopBar"
            const val BOTTOM_BAR              = "BottomBar"
            const val CATEGORY_BOTTOM_SOFT    = "CategoryBottomSoft"
            const val CATEGORY_BOTTOM_STICKY  = "CategoryBottomSticky"
            const val ARTICLE_BOTTOM_STICKY   = "ArticleBottomSticky"
            const val CATEGORY_PAGE_BUTTON    = "CategoryPageButton"
            const val LIFE_STYLE_BUTTON       = "LifeStyleButton"
            const val EPOCH_CASTS_BUTTON      = "EpochCastsButton"
            const val ARTICLE_PAGE_BUTTON     = "ArticlePageButton"
            const val MY_RENTALS_BUTTON       = "MyRentalsButton"
            const val SAVED_STORY_BUTTON      = "SavedStoryButton"
            const val TOP_BUTTON              = "TopButton"
            const val ONBOARDING_BUTTON       = "onboarding_button"
        }
    }

    /**
     * GOOGLE and EMAIL have the same text as TYPE_GOOGLE and TYPE_EMAIL, so either pair gives the
     * same auth_method value.
     */
    object AuthMethod {
        const val GOOGLE  = "google"
        const val APPLE   = "apple"
        const val TWITTER = "twitter"
        const val EMAIL   = "email"
    }

    /**
     * Values callers can pass as page_type; POST has the same text as PushUpdatedPageType.POST.
     */
    object PageType {
        const val POST               = "post"
        const val HOME               = "home"
        const val CATEGORY           = "category"
        const val CHECKOUT           = "checkout"
        const val CUSTOMER_PORTAL    = "customer_portal"
        const val NOTIFICATION       = "notification"
        const val ONBOARDING_PORTAL  = "onboarding_portal"
        const val LANDING_PAGE       = "landing_page"
        const val EPOCH_CAST         = "epoch_cast"
        const val PAGE               = "page"
    }

    /**
     * Same text as the type strings getWallData can return ("pay" and "register").
     */
    object WallAction {
        const val REGISTER = "register"
        const val PAY      = "pay"
    }

    /**
     * Same text as the close strings getWallData returns.
     */
    object WallType {
        const val HARD = "hard"
        const val SOFT = "soft"
    }

    /**
     * POPUP, INLINE and STICKY match the display strings getWallData can return; getWallData never
     * returns ONBOARDING.
     */
    object WallStyle {
        const val POPUP      = "popup"
        const val ONBOARDING = "onboarding"
        const val INLINE     = "inline"
        const val STICKY     = "sticky"
    }

    /**
     * Status strings; setUserAttributes forwards last_subscription_status unchecked, so any string
     * is accepted there.
     */
    object SubscriptionStatus {
        const val ACTIVE      = "active"
        const val CANCELLED   = "cancelled"
        const val NON_RENEWING= "non-renewing"
        const val PAUSED      = "paused"
    }

    /**
     * Subscription-source strings; the log methods forward subscription_type as given without
     * checking it against this list.
     */
    object SubscriptionType {
        const val PLAYSTORE  = "playstore"
        const val CONDUCTOR  = "conductor"
        const val APPSTORE   = "appstore"
        const val CHARGEBEE  = "chargebee"
        const val ACCESS     = "access"
        const val FREE       = "free"
    }

    /**
     * Action strings; logPushUpdatedEvent sends its action parameter unchanged, whatever value it
     * holds.
     */
    object PushUpdatedAction {
        const val SUBSCRIBE_PARTIAL = "subscribe_partial"
        const val SUBSCRIBE         = "subscribe"
        const val SUBSCRIBE_ALL     = "subscribe_all"
        const val UNSUBSCRIBE_ALL   = "unsubscribe_all"
        const val UNSUBSCRIBE       = "unsubscribe"
    }

    /**
     * Page-type strings for push events; POST has the same text as PageType.POST.
     */
    object PushUpdatedPageType {
        const val POST                = "post"
        const val NOTIFICATION_SETTING= "notification_setting"
        const val ONBOARDING          = "onboarding"
    }

    /**
     * INLINE has the same text as WallStyle.INLINE.
     */
    object PushUpdatedStyle {
        const val INLINE = "inline"
        const val BOTTOM = "bottom"
    }

    /**
     * Login-state strings; user_login is sent as a plain string by every logger that takes it.
     */
    object UserLoginType {
        const val ANONYMOUS = "anonymous"
        const val LOGGED_IN = "logged_in"
        const val EST       = "est"
    }

    /**
     * Each value equals the key setUserAttributes writes for the matching parameter, so these
     * constants can be used to compare against or look up those profile attributes.
     */
    object UserAttributes {
        const val EMAIL                             = "email"
        const val USER_ID                           = "user_id"
        const val IS_DONOR                          = "is_donor"
        const val ACCOUNT_CREATION_TYPE             = "account_creation_type"
        const val REGISTRATION_DATE                 = "registration_date"
        const val INITIAL_REFERRER                  = "initial_referrer"
        const val INITIAL_UTM_SOURCE                = "initial_utm_source"
        const val INITIAL_UTM_MEDIUM                = "initial_utm_medium"
        const val INITIAL_UTM_CAMPAIGN              = "initial_utm_campaign"
        const val REGISTRATION_UTM_SOURCE           = "registration_utm_source"
        const val REGISTRATION_UTM_MEDIUM           = "registration_utm_medium"
        const val REGISTRATION_UTM_CAMPAIGN         = "registration_utm_campaign"
        const val REGISTRATION_UTM_TERM             = "registration_utm_term"
        const val REGISTRATION_UTM_CONTENT          = "registration_utm_content"
        const val REGISTRATION_PAGE_URL             = "registration_page_url"
        const val INITIAL_SUBSCRIPTION_DATE         = "initial_subscription_date"
        const val INITIAL_SUBSCRIPTION_PLAN_ID      = "initial_subscription_plan_id"
        const val INITIAL_SUBSCRIPTION_OFFER_ID     = "initial_subscription_offer_id"
        const val INITIAL_SUBSCRIPTION_BILLING_CYCLE= "initial_subscription_billing_cycle"
        const val INITIAL_SUBSCRIPTION_ID           = "initial_subscription_id"
        const val INITIAL_SUBSCRIPTION_UTM_SOURCE   = "initial_subscription_utm_source"
        const val INITIAL_SUBSCRIPTION_UTM_MEDIUM   = "initial_subscription_utm_medium"
        const val INITIAL_SUBSCRIPTION_UTM_CAMPAIGN = "initial_subscription_utm_campaign"
        const val INITIAL_SUBSCRIPTION_UTM_TERM     = "initial_subscription_utm_term"
        const val INITIAL_SUBSCRIPTION_UTM_CONTENT  = "initial_subscription_utm_content"
        const val INITIAL_SUBSCRIPTION_PAGE_URL     = "initial_subscription_page_url"
        const val LAST_SUBSCRIPTION_DATE            = "last_subscription_date"
        const val LAST_SUBSCRIPTION_PLAN_ID         = "last_subscription_plan_id"
        const val LAST_SUBSCRIPTION_OFFER_ID        = "last_subscription_offer_id"
        const val LAST_SUBSCRIPTION_BILLING_CYCLE   = "last_subscription_billing_cycle"
        const val LAST_SUBSCRIPTION_PRICE           = "last_subscription_price"
        const val LAST_SUBSCRIPTION_CURRENCY        = "last_subscription_currency"
        const val LAST_SUBSCRIPTION_ID              = "last_subscription_id"
        const val LAST_SUBSCRIPTION_STATUS          = "last_subscription_status"
        const val LAST_SUBSCRIPTION_UTM_SOURCE      = "last_subscription_utm_source"
        const val LAST_SUBSCRIPTION_UTM_MEDIUM      = "last_subscription_utm_medium"
        const val LAST_SUBSCRIPTION_UTM_CAMPAIGN    = "last_subscription_utm_campaign"
        const val LAST_SUBSCRIPTION_UTM_TERM        = "last_subscription_utm_term"
        const val LAST_SUBSCRIPTION_UTM_CONTENT     = "last_subscription_utm_content"
        const val LAST_SUBSCRIPTION_PAGE_URL        = "last_subscription_page_url"
        const val LAST_SUBSCRIPTION_IN_TRIAL        = "last_subscription_in_trial"
    }

    /**
     * The eleven values equal the inner keys of sessionAttributesMap and the names passed to
     * setSessionAttribute in updateSessionAttributes.
     */
    object SessionAttributes {
        const val SRC_URL       = "src_url"
        const val SRC_TMP       = "src_tmp"
        const val SRC_CAT       = "src_cat"
        const val EA_CNT        = "ea_cnt"
        const val EA_MED        = "ea_med"
        const val EA_SRC        = "ea_src"
        const val UTM_SOURCE    = "utm_source"
        const val UTM_MEDIUM    = "utm_medium"
        const val UTM_CAMPAIGN  = "utm_campaign"
        const val UTM_TERM      = "utm_term"
        const val UTM_CONTENT   = "utm_content"
    }

    /**
     * Unit strings for the *_period_unit parameters, which the subscription loggers forward
     * unchecked.
     */
    object SubscriptionPeriodUnit {
        const val DAYS   = "days"
        const val MONTHS = "months"
    }
}
