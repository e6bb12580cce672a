/*
 * Collects string constants used as custom event names, with property keys grouped in the nested
 * PropertyKeys companion. Callers pass the string values rather than the Kotlin names, so renaming
 * a constant changes nothing at runtime, while editing a string changes the value every caller
 * passes on.
 */
package com.lorlevex.news.braze

object BrazeCustomEvents {
    class PropertyKeys {
        companion object {
            const val SERVER_SENT = "server_sent"
            const val SUBSCRIBED = "subscribed"
            const val USER_LOGGED_IN = "user_logged_in"
            const val IS_DEFERRED = "is_deferred"
            const val PAYWALL_ACCESS_ID = "paywall_access_id"
            const val PAGE_NAME = "page_name"
        }
    }

    class PropertyValues {
        companion object
    }

    const val HANDLE_DEEP_LINK = "handle_deep_link"

    const val ON_BOARD_END = "on_board_end"

    const val REQUEST_FREE_ACCESS_OFFER = "request_free_access_offer"
    const val CLAIM_APP_FREE_ACCESS_SUCCESSFULLY = "claim_app_free_access_successfully"
    const val BACK_TO_IAM = "back_to_iam"
    const val APP_SILENT_PUSH = "app_silent_push"

    const val FIRST_ARTICLE_READ = "first_article_read"
}
