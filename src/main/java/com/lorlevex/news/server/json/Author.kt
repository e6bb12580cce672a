/*
 * Gson model of an author term. Every field except name is nullable and read-only from outside the
 * class.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class Author {
    @SerializedName("avatar")
    var avatar: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    /**
     * This is a non-null val defaulting to "". LifeStylePost.authorsName joins it directly without
     * a null check.
     */
    @SerializedName("name")
    val name: String = ""


    @SerializedName("parent")
    var parent: Int? = null
        private set

    @SerializedName("rootSlug")
    var rootSlug: String? = null
        private set

    @SerializedName("slug")
    var slug: String? = null
        private set

    @SerializedName("taxonomy")
    var taxonomy: String? = null
        private set

    @SerializedName("termId")
    var termId: Int? = null
        private set

    @SerializedName("uri")
    var uri: String? = null
        private set

}
