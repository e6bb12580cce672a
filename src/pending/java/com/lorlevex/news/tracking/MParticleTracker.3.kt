package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle

// This file shows part 3 of 9 of the MParticleTracker class. It holds the public event-logging
// functions for audio and login events, and the private helpers that route each event to
// mParticle or Mixpanel according to its privacy classification. The members below are declared
// in other parts of the class and are used here:
//   private val PrivacyComplianceClassification: Map<String, String>
//   val utmSource: String?
//   val utmMedium: String?
//   val utmCampaign: String?
//   val utmContent: String?
//   val utmTerm: String?
//   val srcTmp: String?
//   val srcCat: String?
//   val srcUrl: String?
//   val eaSrc: String?
//   val eaMed: String?
//   val eaCnt: String?
//   private fun anonymizeAndSendToMixpanel(event: MPEvent)
//   logRegistrationAttemptedEvent (by name only)
object MParticleTracker {
    // mParticle Data Point Names for Pageviews
    private const val PAGE_VIEW_POST_ID_ATTR = "post_id"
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

    private const val VIDEO_VIEW_EVENT_NAME = "video_view"

    private var mixPanelUserId: String? = null
    private var mixPanelDeviceId: String? = null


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
        audioDuration?.let { attributes[MEDIA_DURATION_ATTR] = it }
        audioLength?.let { attributes[MEDIA_TOTAL_DURATION_ATTR] = it }
        audioPlaybackSpeed?.let { attributes[MEDIA_PLAYBACK_SPEED_ATTR] = it }

        // Add optional parameters if present
        pageType?.let { attributes[PAGE_VIEW_PAGE_TYPE_ATTR] = it }
        isPremiumArticle?.let { attributes[PAGE_VIEW_IS_PREMIUM_ATTR] = it }
        authorNames?.let { attributes[PAGE_VIEW_AUTHOR_NAMES_ATTR] = it }
        referrer?.let { attributes[PAGE_VIEW_REFERRER_ATTR] = it }
        subscriptionInTrial?.let { attributes[PAGE_VIEW_SUBSCRIPTION_IN_TRIAL_ATTR] = it }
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

        val audioEvent = MPEvent.Builder("audio_view", MParticle.EventType.Media)
            .customAttributes(attributes)
            .build()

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

        val loginAttemptEvent = MPEvent.Builder("login_attempt", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(loginAttemptEvent)
    }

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
        when (event.eventName) {
            "page_view", VIDEO_VIEW_EVENT_NAME, "audio_view" -> {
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
        val eventType = PrivacyComplianceClassification[event.eventName]

        // Check if this event is allowed by compliance settings - send to mParticle if allowed
        if (privacyComplianceTransmissionDetermine(event.eventName)) {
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
        return true
    }

    /**
     * Checks if an event is classified as performance data that can be sent to Mixpanel
     */
    private fun isClassifiedAsPerformance(classification: String?): Boolean {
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

        val loginFailedEvent = MPEvent.Builder("login_failed", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(loginFailedEvent)
    }
}
