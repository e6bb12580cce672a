/*
 * Models the JSON body sent to set up a profile, made of three optional sections: mailing-list
 * enrolment, paywall access and campaign tracking. Each nested class ties its Kotlin properties to
 * exact JSON keys through @SerializedName, so renaming a property leaves the wire format
 * unchanged.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

data class SetupProfileRequestBody(
    @SerializedName("mail")
    val mail: Mail? = null,
    @SerializedName("paywall")
    val paywall: Paywall? = null,
    @SerializedName("utm")
    val utm: Utm? = null
) {

    data class Paywall(
        @SerializedName("accessId")
        val accessId: String
    )

    data class Mail(
        @SerializedName("listIds")
        val listIds: List<String>,
        @SerializedName("tags")
        val tags: Tags? = null
    ) {

        /**
         * Snake_case JSON keys such as app_subs map onto camelCase properties, and all six values
         * are required whenever tags are given.
         */
        data class Tags(
            @SerializedName("app_subs")
            val appSubs: String,
            @SerializedName("digital_subs")
            val digitalSubs: String,
            @SerializedName("group")
            val group: Int,
            @SerializedName("print_subs")
            val printSubs: String,
            @SerializedName("source")
            val source: String,
            @SerializedName("team")
            val team: Int
        )

    }

    data class Utm(
        @SerializedName("source")
        val source: String,
        @SerializedName("campaign")
        val campaign: String? = null,
        @SerializedName("content")
        val content: String? = null,
        @SerializedName("medium")
        val medium: String? = null,
        @SerializedName("term")
        val term: String? = null
    )
}
