/*
 * Gathers AppsFlyer tracking event names as string constants in a single object, so each value is
 * inlined at compile time wherever it is used. Both prefix constants end in an underscore, while
 * every other value is a complete snake_case event name.
 */
package com.lorlevex.news.tracking

object AppsFlyerEvents {
    const val HOME_BOTTOM_TAB_PREFIX = "tab_"
    const val HOME_NEWS_TAB_PREFIX = "home_"

    const val SHARE_CLICK_TOTAL = "share_click_total"
    const val SHARE_CLICK_DETAIL = "share_click_detail"
    const val SHARE_CLICK_VIDEO = "share_click_video"
    const val SHARE_CLICK_FEED = "share_click_feed"
    const val SHARE_CLICK_RECOMMEND = "share_click_recommend"

    const val SHARE_CLICK_END_OF_ARTICLE_PAGE = "share_click_end_of_article_page"
    const val INVITE_PEOPLE_DOWNLOAD_APP = "invite_people_download_app"

    const val FIRST_ARTICLE_READ = "first_article_read"
    const val FIRST_VIDEO_WATCH = "first_video_watch"
    const val LISTEN_TO_ARTICLE = "listen_to_article"
    const val WATCH_LIVE_EVENT = "watch_live_event"

    const val AF_OPENED_FROM_PUSH_NOTIFICATION = "af_opened_from_push_notification"

}
