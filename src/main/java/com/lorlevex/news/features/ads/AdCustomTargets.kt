/*
 * Holds page context for ad targeting; the ad view holders add no key for an empty list, an empty
 * string or a postId of zero or less.
 */
package com.lorlevex.news.features.ads

data class AdCustomTargets(
    val categoryIds: List<String> = emptyList(),
    val categoryNames: List<String> = emptyList(),
    val postId: Long = 0L,
    val userType: String = "",
) {
    /**
     * These key names match the literal strings the ad view holders pass to addCustomTargeting.
     */
    companion object {
        const val KEY_CATEGORY_ID = "category_id"
        const val KEY_CATEGORY_NAME = "category_name"
        const val KEY_EET_POST = "EET_post"
        const val KEY_EET_USER_TYPE = "EET_user_type"
        const val EET_USER_TYPE_ANONYMOUS = "anonymous"
        const val EET_USER_TYPE_LOGGED = "logged"
        const val EET_USER_TYPE_SUBSCRIBER = "subscriber"
    }
}
