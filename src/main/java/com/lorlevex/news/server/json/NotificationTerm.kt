/*
 * Gson maps one JSON notification term onto this immutable data class, with every JSON key bound
 * by @SerializedName.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationTerm(
        @JvmField @Expose(deserialize = true) @SerializedName("id") val id: Long = 0,
        @JvmField @Expose(deserialize = true) @SerializedName("name") val name: String,
        @JvmField @Expose(deserialize = true) @SerializedName("desc") val description: String,
        @JvmField @Expose(deserialize = true) @SerializedName("avatar") val avatar: String,
        @Expose(deserialize = true) @SerializedName("section") val section: String?,
        @JvmField @Expose(deserialize = true) @SerializedName("default") val isUnMute: Boolean = false
)
