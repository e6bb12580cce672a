package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle

class MParticleTracker {

    /**
     * These ids are shared by every MParticleTracker instance. While one is null, its "$" key is
     * left out of both page_view and video_view.
     */
    companion object {
        private var mixPanelDeviceId: String? = null
        private var mixPanelUserId: String? = null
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
        // The map holds non-null values only, so the fields listed here are always sent and
        // optional ones are added below only when present. The values are Long, Int, Boolean,
        // Double and String, kept as they are without conversion to strings.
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

        // A null argument leaves its key out of the event rather than sending an empty value. To
        // drop a defaulted attribute such as utmSource, a caller must pass null explicitly.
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

        // The utm and src/ea arguments default to this instance's own properties, so each event
        // carries whatever those hold at call time unless the caller overrides them.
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

        if (subscriptionInTrial != null) eventBuilder["subscription_in_trial"] = subscriptionInTrial
        if (pageAbtestIds != null) eventBuilder["page_abtest_ids"] = pageAbtestIds

        // The "${'$'}" escape yields the literal key "$device_id", because a bare "$" would start
        // a Kotlin string template. Each key is added only while the shared id is non-null.
        mixPanelDeviceId?.let { eventBuilder["${'$'}device_id"] = it }
        mixPanelUserId?.let { eventBuilder["${'$'}user_id"] = it }

        // The builder is given only the name, with no MParticle.EventType, and the event is logged
        // through logScreen rather than as a custom event.
        val mPartEvent: MPEvent = MPEvent.Builder("page_view")
            .customAttributes(eventBuilder)
            .build()
        // getInstance() returns null while the mParticle SDK is not started. In that case the
        // page_view is dropped without any error.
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
        // Only playback and user fields are required here. The article fields that page_view
        // always sends are optional for video_view.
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

        // The keys match those in logPageViewEvent so both event types can be joined on the same
        // attribute names. Renaming one means renaming it in both methods.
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

        mixPanelDeviceId?.let { eventBuilder["${'$'}device_id"] = it }
        mixPanelUserId?.let { eventBuilder["${'$'}user_id"] = it }

        // Unlike page_view, this event is typed as Media and is passed to sendEventToMParticle
        // instead of logScreen.
        val mPartEvent: MPEvent = MPEvent.Builder("video_view", MParticle.EventType.Media)
            .customAttributes(eventBuilder)
            .build()
        sendEventToMParticle(mPartEvent)
    }

}
