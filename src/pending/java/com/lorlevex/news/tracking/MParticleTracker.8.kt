package com.lorlevex.news.tracking

import android.content.Context
import com.braze.Braze
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.lorlevex.news.pipa.PipaViewModel

// This file shows one part of the MParticleTracker object. This part builds the event and
// user attribute maps, resolves wall data and Braze access, and exposes the last-seen state.
// Members used here but declared in other parts:
// private val PrivacyComplianceClassification: Map<String, String>
// fun getUtmSource(): String?
// fun getUtmMedium(): String?
// fun getUtmCampaign(): String?
// fun getUtmContent(): String?
// fun getUtmTerm(): String?
// private fun sendEventToMParticle(event: MPEvent)
object MParticleTracker {

    /**
     * These Mixpanel ids stay null until assigned. While null, logElementClickedEvent leaves out
     * the matching "$device_id" or "$user_id" attribute.
     */
    private var mixPanelUserId: String? = null
    private var mixPanelDeviceId: String? = null
    private var mixPanelAttributeUserId : String? = null

    /**
     * -1 means no post has been recorded. The string fields start as "", and the nullable fields
     * start as null, until a page is recorded.
     */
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
    private var last_author_names : String? = null
    private var last_clean_url: String = ""
    private var last_is_premium_article: Boolean? = null
    private var last_page_type: String = ""
    fun getLast_post_id(): Long {
        return last_post_id
    }
    fun getLast_title(): String {
        return last_title
    }
    fun getLast_primary_category(): String {
        return last_primary_category
    }
    fun getLast_primary_category_name(): String {
        return last_primary_category_name
    }
    fun getLast_primary_category_top_parent(): String {
        return last_primary_category_top_parent
    }
    fun getLast_publish_date(): String {
        return last_publish_date
    }
    fun getLast_cat_ids(): String {
        return last_cat_ids
    }
    fun getLast_all_term_ids(): String {
        return last_all_term_ids
    }
    fun getLast_tags_slugs(): String {
        return last_tags_slugs
    }
    fun getLast_current_url(): String {
        return last_current_url
    }
    fun getLast_author_names(): String? {
        return last_author_names
    }
    fun getLast_clean_url(): String {
        return last_clean_url
    }
    fun getLast_is_premium_article(): Boolean? {
        return last_is_premium_article
    }
    fun getLast_page_type(): String {
        return last_page_type
    }
    fun getMixPanelAttributeUserId(): String? {
        return mixPanelAttributeUserId
    }
    fun getMixPanelDeviceId(): String? {
        return mixPanelDeviceId
    }
    fun getMixPanelUserId(): String? {
        return mixPanelUserId
    }


    /**
     * Starts false, so getBrazeInstance returns null until this is set to true.
     */
    private var isBrazeKitActive: Boolean = false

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
        // The map holds non-null values, so these three keys are always sent, and optional values
        // are left out rather than sent as null.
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
        element_url?.let { attributes["element_url "] = it }


        subscription_in_trial?.let { attributes["subscription_in_trial"] = it }
        plan_id?.let { attributes["plan_id"] = it }
        page_abtest_ids?.let { attributes["page_abtest_ids"] = it }

        attributes["device_category"] = device_category

        // post_id goes in as a Long, not as text.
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

        // The backslash keeps "$" literal rather than starting a Kotlin string template. These
        // keys differ from every earlier key, so they add entries and never overwrite one.
        mixPanelDeviceId?.let { attributes["\$device_id"] = it }
        mixPanelUserId?.let { attributes["\$user_id"] = it }

        // Every click is sent under the one name "element_clicked" with event type Other. Callers
        // tell clicks apart by the attributes.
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
        val mpInstance = MParticle.getInstance()

        // Nothing is recorded if mParticle has no instance or no current user. The call simply
        // does nothing in that case.
        mpInstance?.let {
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
                // The !! relies on a second call to getUtmSource returning the same non-null value
                // as the first check. The same holds for the four UTM lines below.
                if (getUtmSource() != null) userAttributes["registration_utm_source"] =
                    getUtmSource()!!
                if (getUtmMedium() != null) userAttributes["registration_utm_medium"] =
                    getUtmMedium()!!
                if (getUtmCampaign() != null) userAttributes["registration_utm_campaign"] =
                    getUtmCampaign()!!
                if (getUtmContent() != null) userAttributes["registration_utm_content"] =
                    getUtmContent()!!
                if (getUtmTerm() != null) userAttributes["registration_utm_term"] = getUtmTerm()!!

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
        // Only non-null arguments end up in this map, so passing null cannot set an attribute to
        // null. A call with no arguments sends an empty map.
        val userAttributes = mutableMapOf<String, Any>()

        // Adding core demographic and additional attributes if non-null
        userId?.let { userAttributes["user_id"] = it }
        email?.let { userAttributes["email"] = it }
        // "\$" keeps the dollar sign in the key literal instead of starting a string template.
        firstName?.let { userAttributes["\$FirstName"] = it }
        lastName?.let { userAttributes["\$LastName"] = it }
        mobile?.let { userAttributes["\$Mobile"] = it }
        address?.let { userAttributes["\$Address"] = it }
        city?.let { userAttributes["\$City"] = it }
        state?.let { userAttributes["\$State"] = it }
        // zip is stored as a Long, not as text.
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
        // Billing cycle and price values are stored as Float, exactly as passed.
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

        // Nothing is sent if mParticle has no instance, no Identity, or no current user.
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
        // Action type 1 is checked before style, so a sticky action stays "sticky" even when its
        // style is "dialog". Anything else that is not a dialog stays "inline".
        if (pipaAction.actionType == 1) {
            display_type = "sticky"
        } else if (pipaAction.pipaActionParameters?.style == "dialog") {
            display_type = "popup"
        }

        // Determine the wall type from Google offers presence, the action type or the template
        var type: String? = null
        // Google offers are checked first, so a wall with offers is "pay" even when its action
        // type or template would make it "register". A missing parameters object or an empty offer
        // list skips this branch.
        if (!pipaAction.pipaActionParameters?.googleOffers.isNullOrEmpty()) {
            type= "pay"
        } else if (pipaAction.actionType == 4) {
            type = "register"
        } else if (pipaAction.actionType == 3 && pipaAction.pipaActionParameters?.templateId == "b6f63437-38ed-46f9-9544-681c4d09b441") {
            type = "register"
        }

        // close_type and display_type are never null here; type may be.
        return WallData(close_type, display_type, type)
    }

    @JvmStatic
    fun getBrazeInstance(context: Context): Braze? {
        // Callers get null until isBrazeKitActive is true, so every caller must handle a null
        // Braze.
        return if (isBrazeKitActive) {
            Braze.getInstance(context)
        } else {
            null
        }
    }

    /**
     * Returns the map held by the object as it is.
     */
    fun getPrivacyComplianceClassification(): Map<String, String> {
        return PrivacyComplianceClassification
    }

    fun isBrazeKitActive(): Boolean {
        return isBrazeKitActive
    }

    fun modifyOther3IdentityInfo(purchaseToken : String) {
    }

    private fun anonymizeAndSendToMixpanel(mpEvent: MPEvent)
    {
    }

}
