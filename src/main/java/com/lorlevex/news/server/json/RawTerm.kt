/*
 * Gson model for one server term, holding its name, taxonomy, image strings and an optional parent
 * id read from parent_id.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves null that callers must check.
 */
data class RawTerm (
    @JvmField
    @SerializedName("id")
    @Expose
    val id: Int? = 0,

    @JvmField
    @SerializedName("name")
    @Expose
    val name: String?,

    @SerializedName("taxonomy")
    @Expose
    val taxonomy: String?,

    @JvmField
    @SerializedName("thumbnail")
    @Expose
    val thumbnail: String?,

    @JvmField
    @SerializedName("icon")
    @Expose
    val icon: String?,

    @JvmField
    @SerializedName("parent_id")
    @Expose
    val parentId: Int?
)
