/*
 * Builds the body for a subscribe call, made of an email, the chosen list ids and an optional Tags
 * block. Inside Tags only appSubs must be supplied; group and team default to 1 and source to a
 * fixed text.
 */
package com.lorlevex.news.server.json.newsletter

import com.google.gson.annotations.SerializedName

data class NewsLettersSubscribeRequestBody(
    @SerializedName("email")
    val email: String = "",
    @SerializedName("listIds")
    val listIds: List<String> = listOf(),
    @SerializedName("tags")
    val tags: Tags? = null
) {
    data class Tags(
        @SerializedName("app_subs")
        val appSubs: String,
        @SerializedName("digital_subs")
        val digitalSubs: String? = null,
        @SerializedName("force_subscribe")
        val forceSubscribe: String = "",
        @SerializedName("group")
        val group: Int = 1,
        @SerializedName("print_subs")
        val printSubs: String? = null,
        @SerializedName("source")
        val source: String = "utm_source",
        @SerializedName("team")
        val team: Int = 1
    )
}
