package com.lorlevex.news.tracking

import com.mparticle.MPEvent
import com.mparticle.MParticle

/**
 * Holds paywall and identity state used by the three subscription and donation events below. Every
 * optional attribute is omitted when null, never sent as null.
 */
object MParticleTracker {

    // paywall Specific Data
    var paywallData: WallData? = null
    /**
     * Keyed by subscription plan id. logSubscriptionChangeEvent looks up its default wall_offers
     * here with the new plan's id, so a plan with no entry sends no wall_offers.
     */
    val offerTrackIdMap = mutableMapOf<String, String>()

    /**
     * Used as the default for both prev_plan_type and subscription_plan_type in
     * logSubscriptionChangeEvent.
     */
    private const val PREV_PLAN_TYPE_DEFAULT = "digital"
    private const val DEVICE_CATEGORY_DEFAULT = "mobile"

    // other needed MixPanel data
    private var mixPanelDeviceId: String? = null
    /**
     * Added to every event as "$device_id" and "$user_id" only while non-null.
     */
    private var mixPanelUserId: String? = null

    /**
     * No parameter has a default here, so callers must pass every value, including null for the
     * ones they lack. device_category and subscription_currency are required here but have a
     * default or are optional elsewhere.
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
        // The value type is non-null Any, so nullable arguments go through ?.let and are skipped
        // rather than stored as null.
        val params: MutableMap<String, Any> = mutableMapOf(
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
            // The backslash keeps a literal dollar sign in the key. Without it Kotlin would read
            // $user_id as a string template.
            mixPanelUserId?.let { userId ->
                put("\$user_id", userId)
            }
        }

        // The event name is the string the receiving side matches on. Renaming it starts a
        // separate event.
        MPEvent.Builder("subscription_created", MParticle.EventType.Other)
                .customAttributes(params)
                .build()
                .let { event: MPEvent ->
                    sendEventToMParticle(event)
                }
    }

    /**
     * Defaults are evaluated left to right at each call, so wall_offers can use the
     * subscription_plan_id passed in the same call. The wall_* defaults read paywallData as it is
     * at that moment. The utm and source defaults call their getters afresh each time. Passing an
     * explicit null for any of these suppresses the attribute even when a default value exists.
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
        // prev_plan_id, prev_plan_type, prev_plan_duration, both plan fields, subscription_id,
        // subscription_type, user_login and device_category are always present. Everything else
        // appears only when non-null.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("prev_plan_id", prev_plan_id)
            put("prev_plan_type", prev_plan_type)
            // Sent as a Float, so a duration of 12 is stored as 12.0.
            put("prev_plan_duration", prev_plan_duration)

            put("subscription_plan_id", subscription_plan_id)
            put("subscription_plan_type", subscription_plan_type)

            // Optional here, unlike in subscription_created where currency is always sent.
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
            wall_offers?.let { put("wall_offers", it) }
            wall_campaign_name?.let { put("wall_campaign_name", it) }
            wall_abtest_test_id?.let { put("wall_abtest_test_id", it) }
            pipa_template_id?.let { put("pipa_template_id", it) }
            // This value is a Long here, while subscription_created sends pipa_template_version as
            // a String.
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
            // The key is the literal "$user_id". The backslash stops Kotlin treating it as a
            // template.
            mixPanelUserId?.let { userId ->
                put("\$user_id", userId)
            }
        }

        MPEvent.Builder("subscription_change", MParticle.EventType.Other)
                .customAttributes(params)
                .build()
                .let { event: MPEvent ->
                    sendEventToMParticle(event)
                }
    }

    /**
     * Called with no arguments, it sends device_category "mobile" plus whatever the utm and source
     * getters return at call time.
     */
    fun logDonationGivenEvent(
            utmSource: String? = getUtmSource(),
            utmMedium: String? = getUtmMedium(),
            utmCampaign: String? = getUtmCampaign(),
            utmContent: String? = getUtmContent(),
            utmTerm: String? = getUtmTerm(),
            srcTmp: String? = getSrcTmp(),
            srcCat: String? = getSrcCat(),
            srcUrl: String? = getSrcUrl(),
            eaSrc: String? = getEaSrc(),
            eaMed: String? = getEaMed(),
            eaCnt: String? = getEaCnt(),
            deviceCategory: String = DEVICE_CATEGORY_DEFAULT
    ) {
        // device_category is the only key this event always carries. All the others depend on
        // non-null values.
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
            // The key is the literal "$user_id", as in the other events.
            mixPanelUserId?.let { userId ->
                put("\$user_id", userId)
            }
        }


        // The event name "donation_given" is matched downstream, so changing it starts a separate
        // event.
        MPEvent.Builder("donation_given", MParticle.EventType.Other)
                .customAttributes(params)
                .build()
                .let { event: MPEvent ->
                    sendEventToMParticle(event)
                }
    }
}
