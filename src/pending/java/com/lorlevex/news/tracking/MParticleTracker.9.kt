package com.lorlevex.news.tracking

/**
 * A Kotlin object is one instance per process, so the last_* and Mixpanel fields are shared by
 * every caller and survive only as long as the process does.
 */
object MParticleTracker {
    /**
     * Private, so only code inside this object can read or change it. mutableMapOf keeps insertion
     * order, both for the outer keys and for each inner map.
     */
    private val cachedProperties = mutableMapOf<String, MutableMap<String, Any?>>()

    /**
     * -1 marks "no post recorded yet", since real post ids are not negative here; test for -1
     * rather than for 0 when checking whether any article has been tracked.
     */
    var last_post_id: Long = -1
    var last_title: String = ""
    /**
     * Null means "not known", which is kept apart from false, so a missing premium flag is never
     * counted as a free article.
     */
    var last_is_premium_article: Boolean? = null
    var last_primary_category: String = ""
    var last_primary_category_name: String = ""
    var last_primary_category_top_parent: String = ""
    /**
     * Unlike the other last_* fields, this one is nullable, so an article with no author data
     * reads as null instead of "".
     */
    var last_author_names: String? = null
    var last_publish_date: String = ""
    var last_cat_ids: String = ""
    var last_all_term_ids: String = ""
    var last_tags_slugs: String = ""
    var last_current_url: String = ""
    var last_clean_url: String = ""
    var last_page_type: String = ""



    // Mixpanel session state
    var mixPanelDeviceId: String? = null
    /**
     * All three start as null and stay null until some caller assigns them, so readers must handle
     * the unset case.
     */
    var mixPanelUserId: String? = null
    var mixPanelAttributeUserId: String? = null

    /**
     * Defaults to false, so anything gated on this flag stays off until it is set to true.
     */
    var isBrazeKitActive: Boolean = false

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
            /**
             * Lower snake_case, unlike the PascalCase names above; both styles are sent exactly as
             * written.
             */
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
            /**
             * The value is plural although the constant name is singular. Compare against the
             * value, not the name.
             */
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

    object AuthMethod {
        const val GOOGLE  = "google"
        const val APPLE   = "apple"
        const val TWITTER = "twitter"
        const val EMAIL   = "email"
    }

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

    object WallAction {
        const val REGISTER = "register"
        const val PAY      = "pay"
    }

    object WallType {
        const val HARD = "hard"
        const val SOFT = "soft"
    }

    object WallStyle {
        const val POPUP      = "popup"
        const val ONBOARDING = "onboarding"
        const val INLINE     = "inline"
        const val STICKY     = "sticky"
    }

    object SubscriptionStatus {
        const val ACTIVE      = "active"
        const val CANCELLED   = "cancelled"
        /**
         * This one uses a hyphen, not an underscore. The string is recorded as written, so match
         * it exactly when comparing statuses.
         */
        const val NON_RENEWING= "non-renewing"
        const val PAUSED      = "paused"
    }

    object SubscriptionType {
        const val PLAYSTORE  = "playstore"
        const val CONDUCTOR  = "conductor"
        const val APPSTORE   = "appstore"
        const val CHARGEBEE  = "chargebee"
        const val ACCESS     = "access"
        const val FREE       = "free"
    }

    object PushUpdatedAction {
        const val SUBSCRIBE_PARTIAL = "subscribe_partial"
        const val SUBSCRIBE         = "subscribe"
        const val SUBSCRIBE_ALL     = "subscribe_all"
        const val UNSUBSCRIBE_ALL   = "unsubscribe_all"
        const val UNSUBSCRIBE       = "unsubscribe"
    }

    object PushUpdatedPageType {
        /**
         * Same string as PageType.POST. Callers can tell the two apart only by which attribute the
         * value is stored under.
         */
        const val POST                = "post"
        const val NOTIFICATION_SETTING= "notification_setting"
        const val ONBOARDING          = "onboarding"
    }

    /**
     * INLINE repeats WallStyle.INLINE's value. Keep both when renaming, since each is referenced
     * separately.
     */
    object PushUpdatedStyle {
        const val INLINE = "inline"
        const val BOTTOM = "bottom"
    }

    object UserLoginType {
        const val ANONYMOUS = "anonymous"
        const val LOGGED_IN = "logged_in"
        const val EST       = "est"
    }

    /**
     * Keys come in INITIAL_ and LAST_ pairs for the same fields. Keep each pair in step when
     * adding a subscription field. Only the LAST_ group has price, currency, status and in-trial
     * keys.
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

    object SessionAttributes {
        const val SRC_URL       = "src_url"
        const val SRC_TMP       = "src_tmp"
        const val SRC_CAT       = "src_cat"
        const val EA_CNT        = "ea_cnt"
        const val EA_MED        = "ea_med"
        const val EA_SRC        = "ea_src"
        /**
         * These five keys follow the standard UTM query parameter names, so values can be copied
         * from a link's query under the same key.
         */
        const val UTM_SOURCE    = "utm_source"
        const val UTM_MEDIUM    = "utm_medium"
        const val UTM_CAMPAIGN  = "utm_campaign"
        const val UTM_TERM      = "utm_term"
        const val UTM_CONTENT   = "utm_content"
    }

    /**
     * Only days and months are defined, so any other period unit has no constant here.
     */
    object SubscriptionPeriodUnit {
        const val DAYS   = "days"
        const val MONTHS = "months"
    }
}
