/*
 * Collects the app's category and analytics vocabulary as constants in nested holder classes,
 * builds lookup tables once when the class initializes, and keeps a little per-instance menu
 * state. The holders separate numeric category ids, template keys, display names and two forms of
 * event strings: EventName values in a capitalized form with spaces and prefixes such as
 * "HomeTab_", and Event values in lower snake case. TRACKING_EVENT_MAP joins these by turning an
 * EventName, or a category id written as a decimal string, into an Event string.
 * EDITION_CAT_SLUG_ID_MAP turns edition slugs into ids, and ID_NAME_MAP_IN_ENG turns ids into
 * English names. An instance wraps SharedPrefs: init records the menu list's update time for
 * getMenuListUpdatedDate, and saveMagazineCategoryList hands a raw category string to the
 * preferences.
 */
package com.lorlevex.news;

import com.lorlevex.news.server.json.RawMenuList;

import java.util.HashMap;
import java.util.Map;


/**
 * Static members need no instance; only updatedDate and the SharedPrefs reference belong to an
 * instance, so separate instances do not share the menu update time.
 */
public class CategoryConfig {

    /**
     * Codes 1 to 5, a numbering separate from NewsCatId: TopCategory.TOP is 1 while NewsCatId.TOP
     * is -1, so values from the two classes must not be compared with each other.
     */
    public static final class TopCategory {
        public static final int TOP = 1;
        public static final int ELECTION = 2;
        public static final int CCP_VIRUS = 3;

        public static final int WEBVIEW = 4;
        public static final int PERSONAL_PROFILE = 5;
    }

    /**
     * Category ids as plain ints. TOP and PARTNERS are negative, which keeps them apart from every
     * other id here, since all the rest are positive.
     */
    public static class NewsCatId {
        /**
         * UNKNOWN and TOP both equal -1, so a check against UNKNOWN also matches TOP, the two
         * cannot both be case labels in one switch, and ID_NAME_MAP_IN_ENG returns "top" for
         * either.
         */
        public static final int UNKNOWN = -1;

        public static final int TOP = -1;
        public static final int PARTNERS = -2;
        public static final int FEATURED = 114873;
        public static final int CCP_VIRUS = 128568;
        public static final int US = 14;
        public static final int CHINA = 6;
        public static final int BUSINESS = 26;
        public static final int TRUMP_PRESIDENCY = 100081;
        public static final int LIFE = 98891;
        public static final int HEALTH = 53;
        public static final int POLITICS = 7026;
        public static final int WORLD = 89904;
        public static final int ENTERTAINMENT = 50;
        public static final int SCIENCE = 35;
        public static final int ART = 47;
        public static final int OPINION = 22;

        // special topics
        public static final int CHINA_IN_FOCUS = 129547;
        public static final int CROSSROAD = 121678;
        public static final int SPECIAL_SERIES_SPECTER = 101060;
        public static final int DECLASSIFIED = 112517;
        public static final int FREEDOM_OF_BELIEF = 119829;
        public static final int A_THOUGHT_LEADERS = 111786;

        public static final int ELECTION_LATEST_NEWS = 115936;
    }

    /**
     * Lower-case template keys. ELECTION, CCP_VIRUS, PERSONAL_PROFILE and WEBVIEW share names with
     * TopCategory constants, but no code in this class pairs a template with a code or an id.
     */
    public static class Template {
        public static final String TOP = "top";
        public static final String PARTNERS = "partners";

        public static final String ELECTION = "election_2020";
        public static final String CCP_VIRUS = "ccp_virus";
        public static final String PERSONAL_PROFILE = "personal_profile";
        public static final String WEBVIEW = "webview";
    }

    /**
     * Display names. Appended to EventPrefix.TAB_HOME they give TRACKING_EVENT_MAP keys:
     * "HomeTab_" plus TOP gives "HomeTab_Top", which maps to "home_top", and "HomeTab_" plus US
     * gives "HomeTab_U.S.", which maps to "home_us".
     */
    public static class Name {
        public static final String US = "U.S.";
        public static final String NEWS = "News";
        public static final String PARTNERS = "Partners";
        public static final String TOP = "Top";
    }

    /**
     * Lower snake case event names. Many are values of TRACKING_EVENT_MAP, reached from an
     * EventName key; the rest, such as the onboarding, subscription and donation names, have no
     * key in this class leading to them.
     */
    public static class Event {
        /**
         * Only this value ends with an underscore, so it has the shape of a prefix rather than a
         * whole name; OPEN_SEARCH_PAGE is complete as written.
         */
        public static final String OPEN_SEARCH_TAB = "OPEN_SEARCH_TAB_";
        public static final String OPEN_SEARCH_PAGE = "OPEN_SEARCH_PAGE";

        public static final String OPEN_APP = "open_app";
        public static final String EA_FIRST_OPEN = "firstOpen";
        public static final String EA_SUBS_CANCEL_REASON = "subs_cancel_reason";

        public static final String HOME_TOP = "home_top";
        public static final String HOME_NEWS = "home_news";
        public static final String HOME_CCPVIRUS = "home_ccpvirus";
        public static final String HOME_FEATURED = "home_featured";
        public static final String HOME_PARTNERS = "home_partners";
        public static final String HOME_US = "home_us";
        public static final String HOME_CHINA = "home_china";
        public static final String HOME_BUSINESS = "home_business";
        public static final String HOME_TRUMP = "home_trump";
        public static final String HOME_LIFE = "home_life";
        public static final String HOME_HEALTH = "home_health";
        public static final String HOME_SCIENCE = "home_science";
        public static final String HOME_POLITICS = "home_politics";
        public static final String HOME_WORLD = "home_world";
        public static final String HOME_ENTERTAINMENT = "home_entertainment";
        public static final String HOME_ART = "home_art";
        public static final String HOME_INSPIRED = "home_insprired";
        public static final String HOME_OPINION = "home_opinion";

        public static final String COMMENT_CLICK_DETAILS = "comment_click_details";
        public static final String COMMENT_CLICK_VIDEO = "comment_click_video";
        public static final String COMMENT_CLICK_FEED = "comment_click_feed";
        public static final String COMMENT_CLICK_RECOMMEND = "comment_click_recommend";
        public static final String COMMENT_CLICK_TOTAL = "comment_click_total";

        public static final String LIKE_CLICK_DETAILS = "like_click_details";
        public static final String LIKE_CLICK_VIDEO = "like_click_video";
        public static final String LIKE_CLICK_FEED = "like_click_feed";
        public static final String LIKE_CLICK_RECOMMEND = "like_click_recommend";
        public static final String LIKE_CLICK_TOTAL = "like_click_total";

        public static final String UNLIKE_CLICK_DETAILS = "unlike_cick_detailes";
        public static final String UNLIKE_CLICK_VIDEO = "unlike_click_video";
        public static final String UNLIKE_CLICK_FEED = "unlike_click_feed";
        public static final String UNLIKE_CLICK_RECOMMEND = "unlike_click_recommend";
        public static final String UNLIKE_CLICK_TOTAL = "unlike_click_total";

        public static final String SHARE_CLICK_DETAILS = "share_click_detail";
        public static final String SHARE_CLICK_VIDEO = "share_click_video";
        public static final String SHARE_CLICK_FEED = "share_click_feed";
        public static final String SHARE_CLICK_RECOMMEND = "share_click_recommend";
        public static final String SHARE_CLICK_TOTAL = "share_click_total";
        public static final String SHARE_CLICK_EndOfArticlePage = "share_click_end_of_article_page";

        public static final String TAB_HOME = "tab_home";
        public static final String TAB_VIDEO = "tab_video";
        public static final String TAB_MAGAZINE = "tab_magazine";
        public static final String TAB_BOOKMARK = "tab_bookmark";
        public static final String TAB_HISTORY = "tab_history";
        public static final String TAB_NOTIF = "tab_notification";
        public static final String TAB_GAME = "tab_fun";
        public static final String TAB_ACCOUNT = "tab_account";

        public static final String VIDEOTAB_CHINA_IN_FOCUS = "video_tab_china_in_focus";
        public static final String VIDEOTAB_NEWS = "video_tab_news";
        public static final String VIDEOTAB_BE_INSPIRED = "video_tab_be_inspired";
        public static final String VIDEOTAB_SHOWS = "video_tab_shows";
        public static final String VIDEOTAB_EXCLUSIVE = "video_tab_exclusive";

        public static final String EVENT_OnBoard_P1_Subscribe = "on_board_p1_subscription";
        public static final String EVENT_OnBoard_P1_Subscribe_Success = "on_board_p1_subscription_complete";
        public static final String EVENT_OnBoard_P1_Skip = "on_board_p1_skip";

        public static final String EVENT_OnBoard_P2_Subscribe = "on_board_p2_subscription";
        public static final String EVENT_OnBoard_P2_Subscribe_Success = "on_board_p2_subscription_complete";
        public static final String EVENT_OnBoard_P2_Skip = "on_board_p2_skip";
        public static final String EVENT_OnBoard_P2_Create_Account = "on_board_p2_start_registration";
        public static final String EVENT_OnBoard_P2_Skip_Login = "on_board_p2_skip_login";
        public static final String EVENT_OnBoard_P2_Registration_Success = "on_board_p2_registration_success";

        public static final String EVENT_OnBoard_P3_Skip = "on_board_p3_skip";
        public static final String EVENT_OnBoard_P3_Save = "on_board_p3_save";
        public static final String ON_BOARD_END = "on_board_end";

        public static final String ElectionPage_OpenFrom_Top_Page = "election_open_from_top_page";

        public static final String FEATURE_DELETE_CACHE = "feature_delete_cache";
        public static final String FEATURE_REPORT_BUG = "feature_report_bug";
        public static final String FEATURE_HELP_CENTER = "feature_help_center";

        public static final String REGISTRATION_COMPLETE = "registration_complete";
        public static final String DONATION = "donation_start";
        public static final String DONATION_DONE = "donation_complete";

        public static final String Registration_Wall_Button_Click = "registration_start";
        public static final String SUBSCRIBE_YEAR = "subscription_yearly_start";
        public static final String SUBSCRIBE_MONTH = "subscription_monthly_start";

        public static final String SUBSCRIBE_YEAR_SUCCESS = "subscription_yearly_complete";
        public static final String SUBSCRIBE_MONTH_SUCCESS = "subscription_monthly_complete";
        public static final String SUBSCRIBE_SUCCESS = "subscription_complete";

        public static final String SUBSCRIBE_SEASON = "subscription_season";
        public static final String SUBSCRIBE_SEASON_SUCCESS = "subscription_season_complete";

        public static final String SUBSCRIBE_BOTTOM_BAR = "subscription_bottom_bar";
        public static final String SUBSCRIBE_TABLET = "subscription_tablet";
        public static final String SUBSCRIBE_Review_SeeMore = "subscription_review_more";
        public static final String SUBSCRIBE_MANAGE = "subscription_manage";

        public static final String GOOGLE_FREE_TRIAL_SUCCESS = "free_trial_success";
        public static final String GOOGLE_INTRO_OFFER_SUCCESS = "intro_offer_success";

        public static final String SUBSCRIBE_SOFT_YEAR = "subscription_yearly_soft";
        public static final String SUBSCRIBE_SOFT_MONTH = "subscription_monthly_soft";
        public static final String SUBSCRIBE_SOFT_YEAR_SUCCESS = "subscription_yearly_soft_complete";
        public static final String SUBSCRIBE_SOFT_MONTH_SUCCESS = "subscription_monthly_soft_complete";
        public static final String SUBSCRIBE_SOFT_MAYBE_NEXT_TIME = "subscription_soft_next_time";
        public static final String SHARE_GIFT_ARTICLE_SUCCESS = "share_gift_article_complete";
        public static final String SHARE_GIFT_CLICK = "share_gift_article_start";
        public static final String SHARE_GIFT_SUBSCRIPTION_COMPLETE = "share_gift_article_subscription_complete";

        public static final String INVITATION_BANNER = "invitation_banner";

        public static final String EA_EVENT_READACTIVITY = "readactivity";


        /**
         * Three int codes, 0, 1 and 2, kept beside the string names; they are distinct, so they
         * can serve as switch labels, and no map in this class uses them.
         */
        public static final int EA_SUBSCRIPTION_REGULAR_TYPE = 0;
        public static final int EA_SUBSCRIPTION_ARTICLE_TYPE = 1;
        public static final int EA_SUBSCRIPTION_VIDEO_TYPE = 2;
        public static final String EA_SUBSCRIPTION_COMPLETE = "android_app_subscription";

        /**
         * These two use hyphens and an android prefix instead of the underscore form of the other
         * names, so they must be matched exactly as written.
         */
        public static final String DELETE_ACCOUNT = "android-delete-account";
        public static final String UNINSTALL_EVENT = "android-uninstall-tracking";
    }

    /**
     * Capitalized event names with spaces and dots, such as "HomeTab_CCP Virus" and
     * "HomeTab_U.S.". Most are keys of TRACKING_EVENT_MAP. Each starts with an EventPrefix value
     * except the Registration_Wall pair and the lower case names at the end.
     */
    public static class EventName {
        public static final String HOME_TOP = "HomeTab_Top";
        public static final String HOME_NEWS = "HomeTab_News";
        public static final String HOME_CCPVIRUS = "HomeTab_CCP Virus";
        public static final String HOME_FEATURED = "HomeTab_Featured";
        public static final String HOME_PARTNERS = "HomeTab_Partners";
        public static final String HOME_US = "HomeTab_U.S.";
        public static final String HOME_CHINA = "HomeTab_China";
        public static final String HOME_BUSINESS = "HomeTab_Business";
        public static final String HOME_TRUMP = "HomeTab_Trump Presidency";
        public static final String HOME_LIFE = "HomeTab_Life";
        public static final String HOME_HEALTH = "HomeTab_Health";
        public static final String HOME_SCIENCE = "HomeTab_Science";
        public static final String HOME_POLITICS = "HomeTab_Politics";
        public static final String HOME_WORLD = "HomeTab_World";
        public static final String HOME_ENTERTAINMENT = "HomeTab_Entertainment";
        public static final String HOME_ART = "HomeTab_Art";
        public static final String HOME_INSPIRED = "HomeTab_Inspired";
        public static final String HOME_OPINION = "HomeTab_Opinion";

        public static final String VIDEOTAB_CHINA_IN_FOCUS = "VideoTab_China in Focus";
        public static final String VIDEOTAB_NEWS = "VideoTab_News";
        public static final String VIDEOTAB_BE_INSPIRED = "VideoTab_Be Inspired";
        public static final String VIDEOTAB_SHOWS = "VideoTab_Show";
        public static final String VIDEOTAB_EXCLUSIVE = "VideoTab_Exclusive";

        public static final String Registration_Wall_Button_Click = "Registration_Wall_Button_Click";
        public static final String Registration_Wall_Success = "Registration_Wall_Success";

        public static final String COMMENT_CLICK_DETAILS = "CommentClick_DetailPage";
        public static final String COMMENT_CLICK_VIDEO = "CommentClick_Video";
        public static final String COMMENT_CLICK_FEED = "CommentClick_ETFeed";
        public static final String COMMENT_CLICK_RECOMMEND = "CommentClick_Recommend";
        public static final String COMMENT_CLICK_TOTAL = "CommentClick_Total";

        public static final String LIKE_CLICK_DETAILS = "LikeClick_DetailPage";
        public static final String LIKE_CLICK_VIDEO = "LikeClick_Video";
        public static final String LIKE_CLICK_FEED = "LikeClick_ETFeed";
        public static final String LIKE_CLICK_RECOMMEND = "LikeClick_Recommend";
        public static final String LIKE_CLICK_TOTAL = "LikeClick_Total";

        public static final String UNLIKE_CLICK_DETAILS = "UnlikeClick_DetailPage";
        public static final String UNLIKE_CLICK_VIDEO = "UnlikeClick_Video";
        public static final String UNLIKE_CLICK_FEED = "UnlikeClick_ETFeed";
        public static final String UNLIKE_CLICK_RECOMMEND = "UnlikeClick_Recommend";
        public static final String UNLIKE_CLICK_TOTAL = "UnlikeClick_Total";

        public static final String SHARE_CLICK_DETAILS = "ShareClick_DetailPage";
        public static final String SHARE_CLICK_VIDEO = "ShareClick_Video";
        public static final String SHARE_CLICK_FEED = "ShareClick_ETFeed";
        public static final String SHARE_CLICK_RECOMMEND = "ShareClick_Recommend";
        public static final String SHARE_CLICK_TOTAL = "ShareClick_Total";
        public static final String SHARE_CLICK_EndOfArticlePage = "ShareClick_EndOfArticlePage";

        /**
         * TAB_Magazines maps to Event.TAB_MAGAZINE and TAB_EpochFun to Event.TAB_GAME, whose value
         * is "tab_fun"; no EventName here leads to Event.TAB_HISTORY.
         */
        public static final String TAB_HOME = "Bottom_Home";
        public static final String TAB_VIDEO = "Bottom_Video";
        public static final String TAB_Magazines = "Bottom_Magazines";
        public static final String TAB_BOOKMARK = "Bottom_Bookmarks";
        public static final String TAB_NOTIF = "Bottom_Notifications";
        public static final String TAB_EpochFun = "Bottom_EpochFun";
        public static final String TAB_ACCOUNT = "Bottom_Account";

        /**
         * This name and the two churn names are already lower snake case and are not keys of
         * TRACKING_EVENT_MAP, so looking them up there returns null.
         */
        public static final String EVENT_HOMEPAGE_OPEN_PROMOTION = "homepage_open_promotion";


        public static final String EVENT_CHURN_CONTROL_SHOW_OFFER_PAGE = "churn_control_show_offer_page";
        public static final String EVENT_CHURN_CONTROL_CLICK_CLAIM_OFFER = "churn_control_click_claim_offer";
    }


    /**
     * Leading parts of EventName values. Every HomeTab, VideoTab, Bottom and click name above
     * begins with one of these, so a prefix plus a display name such as Name.NEWS rebuilds a key
     * like "HomeTab_News".
     */
    public static class EventPrefix {
        public static final String TAB_HOME = "HomeTab_";
        public static final String TAB_VIDEO = "VideoTab_";
        public static final String TAB_BOTTOM = "Bottom_";
        /**
         * No EventName constant or TRACKING_EVENT_MAP key in this class starts with this prefix,
         * so a name built from it finds no entry in that map.
         */
        public static final String SPECIAL_COVERAGE = "SpecialCoverage_";
        public static final String CLICK_COMMENT = "CommentClick_";
        public static final String CLICK_LIKE = "LikeClick_";
        public static final String CLICK_UNLIKE = "UnlikeClick_";
        public static final String CLICK_SHARE = "ShareClick_";
    }

    public static class News {
        public static final int HOT_TOPICS_POS = 1;
    }

    /**
     * Used only by saveMagazineCategoryList; the constructor stores it without a null check, so a
     * null here surfaces as a NullPointerException only when that method runs.
     */
    private final SharedPrefs sharedPrefs;
    /**
     * Menu list update time copied by init. It stays 0, the long default, until init runs, lives
     * only in memory, and is replaced on each later init.
     */
    private long updatedDate;

    public CategoryConfig(SharedPrefs sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    /**
     * Declared before its static block because static initializers run in text order, and a block
     * may not name the field by its simple name before this declaration. The map is a public
     * mutable HashMap filled once at class initialization. Keys from the two families never
     * collide, because the id keys are all digits while every name key starts with a letter. Any
     * other string returns null.
     */
    public static final Map<String, String> TRACKING_EVENT_MAP = new HashMap<>();

    static {
        // These keys are NewsCatId values as decimal strings. Callers must pass the id as a
        // string: get("100081") yields "cat_presidency", while an Integer key finds nothing.
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.CHINA_IN_FOCUS), "cat_china_in_focus");
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.CROSSROAD), "cat_crossroad");
        // CCP_VIRUS and TRUMP_PRESIDENCY are the entries outside the special topics group. The
        // same category reached through its home tab name gets a different event: "128568" yields
        // "cat_ccp_virus", while "HomeTab_CCP Virus" yields "home_ccpvirus".
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.CCP_VIRUS), "cat_ccp_virus");
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.DECLASSIFIED), "cat_declassified");
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.FREEDOM_OF_BELIEF), "cat_freedom_of_belief");
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.SPECIAL_SERIES_SPECTER), "cat_special_series_specter");
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.TRUMP_PRESIDENCY), "cat_presidency");
        TRACKING_EVENT_MAP.put(Integer.toString(NewsCatId.A_THOUGHT_LEADERS), "cat_a_thought_leaders"); // a thought leaders

        // Bottom tab names map to tab events, for example "Bottom_EpochFun" to "tab_fun"; there
        // are seven entries, one per TAB constant in EventName.
        TRACKING_EVENT_MAP.put(EventName.TAB_HOME, Event.TAB_HOME);
        TRACKING_EVENT_MAP.put(EventName.TAB_VIDEO, Event.TAB_VIDEO);
        TRACKING_EVENT_MAP.put(EventName.TAB_Magazines, Event.TAB_MAGAZINE);
        TRACKING_EVENT_MAP.put(EventName.TAB_BOOKMARK, Event.TAB_BOOKMARK);
        TRACKING_EVENT_MAP.put(EventName.TAB_NOTIF, Event.TAB_NOTIF);
        TRACKING_EVENT_MAP.put(EventName.TAB_EpochFun, Event.TAB_GAME);
        TRACKING_EVENT_MAP.put(EventName.TAB_ACCOUNT, Event.TAB_ACCOUNT);

        // Eighteen home tab entries, one per HOME_ constant in EventName, each mapping to the
        // matching lower case Event value, for example "HomeTab_Trump Presidency" to "home_trump".
        TRACKING_EVENT_MAP.put(EventName.HOME_TOP, Event.HOME_TOP);
        TRACKING_EVENT_MAP.put(EventName.HOME_CCPVIRUS, Event.HOME_CCPVIRUS);
        TRACKING_EVENT_MAP.put(EventName.HOME_NEWS, Event.HOME_NEWS);
        TRACKING_EVENT_MAP.put(EventName.HOME_INSPIRED, Event.HOME_INSPIRED);
        TRACKING_EVENT_MAP.put(EventName.HOME_PARTNERS, Event.HOME_PARTNERS);
        TRACKING_EVENT_MAP.put(EventName.HOME_FEATURED, Event.HOME_FEATURED);
        TRACKING_EVENT_MAP.put(EventName.HOME_OPINION, Event.HOME_OPINION);
        TRACKING_EVENT_MAP.put(EventName.HOME_US, Event.HOME_US);
        TRACKING_EVENT_MAP.put(EventName.HOME_CHINA, Event.HOME_CHINA);
        TRACKING_EVENT_MAP.put(EventName.HOME_BUSINESS, Event.HOME_BUSINESS);
        TRACKING_EVENT_MAP.put(EventName.HOME_TRUMP, Event.HOME_TRUMP);
        TRACKING_EVENT_MAP.put(EventName.HOME_LIFE, Event.HOME_LIFE);
        TRACKING_EVENT_MAP.put(EventName.HOME_POLITICS, Event.HOME_POLITICS);
        TRACKING_EVENT_MAP.put(EventName.HOME_WORLD, Event.HOME_WORLD);
        TRACKING_EVENT_MAP.put(EventName.HOME_SCIENCE, Event.HOME_SCIENCE);
        TRACKING_EVENT_MAP.put(EventName.HOME_HEALTH, Event.HOME_HEALTH);
        TRACKING_EVENT_MAP.put(EventName.HOME_ART, Event.HOME_ART);
        TRACKING_EVENT_MAP.put(EventName.HOME_ENTERTAINMENT, Event.HOME_ENTERTAINMENT);

        // The five video tab names; for example "VideoTab_Show" maps to "video_tab_shows".
        TRACKING_EVENT_MAP.put(EventName.VIDEOTAB_CHINA_IN_FOCUS, Event.VIDEOTAB_CHINA_IN_FOCUS);
        TRACKING_EVENT_MAP.put(EventName.VIDEOTAB_EXCLUSIVE, Event.VIDEOTAB_EXCLUSIVE);
        TRACKING_EVENT_MAP.put(EventName.VIDEOTAB_NEWS, Event.VIDEOTAB_NEWS);
        TRACKING_EVENT_MAP.put(EventName.VIDEOTAB_BE_INSPIRED, Event.VIDEOTAB_BE_INSPIRED);
        TRACKING_EVENT_MAP.put(EventName.VIDEOTAB_SHOWS, Event.VIDEOTAB_SHOWS);

        // Comment, like, unlike and share clicks each cover five sources: detail page, video,
        // feed, recommend and total. Share also has an end of article page entry. Every lookup
        // goes from the capitalized form to the snake case one, for example "LikeClick_ETFeed" to
        // "like_click_feed".
        TRACKING_EVENT_MAP.put(EventName.COMMENT_CLICK_DETAILS, Event.COMMENT_CLICK_DETAILS);
        TRACKING_EVENT_MAP.put(EventName.COMMENT_CLICK_FEED, Event.COMMENT_CLICK_FEED);
        TRACKING_EVENT_MAP.put(EventName.COMMENT_CLICK_RECOMMEND, Event.COMMENT_CLICK_RECOMMEND);
        TRACKING_EVENT_MAP.put(EventName.COMMENT_CLICK_TOTAL, Event.COMMENT_CLICK_TOTAL);
        TRACKING_EVENT_MAP.put(EventName.COMMENT_CLICK_VIDEO, Event.COMMENT_CLICK_VIDEO);

        TRACKING_EVENT_MAP.put(EventName.LIKE_CLICK_DETAILS, Event.LIKE_CLICK_DETAILS);
        TRACKING_EVENT_MAP.put(EventName.LIKE_CLICK_FEED, Event.LIKE_CLICK_FEED);
        TRACKING_EVENT_MAP.put(EventName.LIKE_CLICK_RECOMMEND, Event.LIKE_CLICK_RECOMMEND);
        TRACKING_EVENT_MAP.put(EventName.LIKE_CLICK_TOTAL, Event.LIKE_CLICK_TOTAL);
        TRACKING_EVENT_MAP.put(EventName.LIKE_CLICK_VIDEO, Event.LIKE_CLICK_VIDEO);

        TRACKING_EVENT_MAP.put(EventName.UNLIKE_CLICK_DETAILS, Event.UNLIKE_CLICK_DETAILS);
        TRACKING_EVENT_MAP.put(EventName.UNLIKE_CLICK_FEED, Event.UNLIKE_CLICK_FEED);
        TRACKING_EVENT_MAP.put(EventName.UNLIKE_CLICK_RECOMMEND, Event.UNLIKE_CLICK_RECOMMEND);
        TRACKING_EVENT_MAP.put(EventName.UNLIKE_CLICK_TOTAL, Event.UNLIKE_CLICK_TOTAL);
        TRACKING_EVENT_MAP.put(EventName.UNLIKE_CLICK_VIDEO, Event.UNLIKE_CLICK_VIDEO);

        TRACKING_EVENT_MAP.put(EventName.SHARE_CLICK_DETAILS, Event.SHARE_CLICK_DETAILS);
        TRACKING_EVENT_MAP.put(EventName.SHARE_CLICK_FEED, Event.SHARE_CLICK_FEED);
        TRACKING_EVENT_MAP.put(EventName.SHARE_CLICK_RECOMMEND, Event.SHARE_CLICK_RECOMMEND);
        TRACKING_EVENT_MAP.put(EventName.SHARE_CLICK_TOTAL, Event.SHARE_CLICK_TOTAL);
        TRACKING_EVENT_MAP.put(EventName.SHARE_CLICK_VIDEO, Event.SHARE_CLICK_VIDEO);
        TRACKING_EVENT_MAP.put(EventName.SHARE_CLICK_EndOfArticlePage, Event.SHARE_CLICK_EndOfArticlePage);


        TRACKING_EVENT_MAP.put(EventName.Registration_Wall_Button_Click, Event.Registration_Wall_Button_Click);
        // The success name does not map to an Event constant of the same name:
        // "Registration_Wall_Success" yields "registration_complete", the value of
        // Event.REGISTRATION_COMPLETE.
        TRACKING_EVENT_MAP.put(EventName.Registration_Wall_Success, Event.REGISTRATION_COMPLETE);
    }


    /**
     * Copies only updatedDate from the menu list and keeps no reference to the list. A null
     * rawMenuList throws NullPointerException, and each call overwrites the previous time.
     */
    public void init(RawMenuList rawMenuList) {
        this.updatedDate = rawMenuList.updatedDate;
    }

    /**
     * Passes the raw string through to SharedPrefs with no parsing or checking here, and leaves
     * updatedDate untouched.
     */
    public void saveMagazineCategoryList(String rawMagazineCategoryList) {
        sharedPrefs.setMagazineCategoryConfig(rawMagazineCategoryList);
    }

    /**
     * Edition slug to category id, eight entries; none of these ids is a NewsCatId constant. A
     * missing slug returns null, and assigning that result to an int throws NullPointerException
     * on unboxing.
     */
    public static final Map<String, Integer> EDITION_CAT_SLUG_ID_MAP = new HashMap<>();

    static {
        // Slugs are lower case and hyphenated, and keys match exactly: get("american-essence")
        // gives 180105, while "American-Essence" gives null.
        EDITION_CAT_SLUG_ID_MAP.put("american-essence", 180105);
        EDITION_CAT_SLUG_ID_MAP.put("arts-culture-weekly", 130666);
        EDITION_CAT_SLUG_ID_MAP.put("china-insider", 115676);
        EDITION_CAT_SLUG_ID_MAP.put("epoch-health", 180085);
        EDITION_CAT_SLUG_ID_MAP.put("epoch-insight", 180104);
        EDITION_CAT_SLUG_ID_MAP.put("life-tradition-weekly", 115675);
        EDITION_CAT_SLUG_ID_MAP.put("mind-body-weekly", 115678);
        EDITION_CAT_SLUG_ID_MAP.put("special-series", 166804);
    }

    /**
     * Returns the value stored by the last init, or 0 when init has not been called on this
     * instance.
     */
    public long getMenuListUpdatedDate() {
        return updatedDate;
    }

    /**
     * Category id to lower case English name, keyed by Integer through autoboxing, with twelve
     * distinct ids. Ids absent here, such as US, HEALTH, POLITICS and ENTERTAINMENT, return null.
     * These names need not match Template: PARTNERS gives "partner" while Template.PARTNERS is
     * "partners".
     */
    public static final Map<Integer, String> ID_NAME_MAP_IN_ENG = new HashMap<>();
    static {
        ID_NAME_MAP_IN_ENG.put(NewsCatId.TOP, "top");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.PARTNERS, "partner");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.CCP_VIRUS, "ccp_virus");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.FEATURED, "featured");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.OPINION, "opinion");

        // CHINA is 6 here; a lookup with the string "6" misses, because the keys are Integer,
        // unlike the string keys of TRACKING_EVENT_MAP.
        ID_NAME_MAP_IN_ENG.put(NewsCatId.CHINA, "china");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.BUSINESS, "business");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.TRUMP_PRESIDENCY, "trump_presidency");

        ID_NAME_MAP_IN_ENG.put(NewsCatId.LIFE, "life");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.WORLD, "world");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.SCIENCE, "science");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.ART, "art");
        ID_NAME_MAP_IN_ENG.put(NewsCatId.OPINION, "opinion");

    }
}
