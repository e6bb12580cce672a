package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle

// Builds the attribute map for each registration event and sends it to mParticle.
object MParticleTracker {
    
    /**
     * Read each time an event is built, so a value set here affects only events logged afterwards.
     * While null, the "$device_id" key is left out of the attributes.
     */
    private var mixPanelDeviceId: String? = null
    private var mixPanelUserId: String? = null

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
        // Values mix Long, String, Double and Boolean, hence Any. The map cannot hold null, so an
        // absent optional is sent as a missing key, never as an empty value. Required fields are
        // always present, even when they are empty strings.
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
            wallStyle?.let { this["wall_style"] = it }
            wallAction?.let { this["wall_action"] = it }
            wallTemplateId?.let { this["wall_template_id"] = it }
            wallOffers?.let { this["wall_offers"] = it }
            wallCampaignName?.let { this["wall_campaign_name"] = it }
            wallAbtestTestId?.let { this["wall_abtest_test_id"] = it }
            pipaTemplateId?.let { this["pipa_template_id"] = it }
            // Kept as a Double rather than converted to a string, so the attribute keeps its
            // numeric type in the map.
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
            // The backslash stops Kotlin string templating, so the keys are the literal
            // "$device_id" and "$user_id".
            mixPanelUserId?.let { this["\$user_id"] = it }
        }

        // All three registration events share most attribute keys, so this name is what tells them
        // apart.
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
        utmSource: String? = getUtmSource(),
        utmMedium: String? = getUtmMedium(),
        utmCampaign: String? = getUtmCampaign(),
        utmContent: String? = getUtmContent(),
        utmTerm: String? = getUtmTerm(),
        // External traffic source parameters
        srcTmp: String? = getSrcTmp(),
        srcCat: String? = getSrcCat(),
        srcUrl: String? = getSrcUrl(),
        eaSrc: String? = getEaSrc(),
        eaMed: String? = getEaMed(),
        eaCnt: String? = getEaCnt()
    ) {
        // With the defaults, a call without article context still sends every base key, with
        // post_id 0 and empty strings. For example, logRegistrationSuccessfulEvent("email") yields
        // post_id=0, title="", device_category="mobile" and registration_type="normal". Passing
        // registrationType = null explicitly drops that key instead of sending "normal".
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

        val event = MPEvent.Builder("registration_successful", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }
    
    /**
     * Unlike the other two events, this one has no wall or pipa parameters and takes email and
     * error_message as required values. Its campaign and source defaults call the getters on every
     * invocation, so they reflect state at call time. An explicit null suppresses the key rather
     * than falling back to the getter.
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
        utmSource: String? = getUtmSource(),
        utmMedium: String? = getUtmMedium(),
        utmCampaign: String? = getUtmCampaign(),
        utmContent: String? = getUtmContent(),
        utmTerm: String? = getUtmTerm(),
        // External traffic source parameters
        srcTmp: String? = getSrcTmp(),
        srcCat: String? = getSrcCat(),
        srcUrl: String? = getSrcUrl(),
        eaSrc: String? = getEaSrc(),
        eaMed: String? = getEaMed(),
        eaCnt: String? = getEaCnt()
    ) {
        // Email and error message sit among the base keys, so they are sent on every failure
        // event, including when they are empty strings.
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
            // registration_type has no default here, unlike the successful event's "normal", so it
            // is omitted unless the caller supplies it.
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

        // Same builder pattern as the other two events; only the name and the attribute set
        // differ.
        val event = MPEvent.Builder("registration_failed", MParticle.EventType.Other)
            .customAttributes(attributes)
            .build()

        sendEventToMParticle(event)
    }

}
