/*
 * Holds one term record read by Gson. Each field starts as null and is set by reflection only when
 * its key appears in the JSON, so absent keys keep null.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class PrimaryTerm {
    @SerializedName("ancestors") val ancestors: List<Ancestor>? = null
    @SerializedName("description") val description: String? = null
    @SerializedName("name") val name: String? = null
    /**
     * parent and termId are read as Int, so a JSON string value in either key fails parsing.
     */
    @SerializedName("parent") val parent: Int? = null
    @SerializedName("rootSlug") val rootSlug: String? = null
    @SerializedName("slug") val slug: String? = null
    @SerializedName("taxonomy") val taxonomy: String? = null
    @SerializedName("termIcon") val termIcon: String? = null
    @SerializedName("termId") val termId: Int? = null
    @SerializedName("uri") val uri: String? = null
}
