/*
 * Gson model of a taxonomy term with its name, parent, icon and id. Private setters mean that
 * outside code can only read these values.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class Ancestor {
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("parent")
    var parent: Int? = null
        private set

    @SerializedName("taxonomy")
    var taxonomy: String? = null
        private set

    @SerializedName("termIcon")
    var termIcon: String? = null
        private set

    /**
     * This is nullable, so an absent "termId" key reads as null rather than 0.
     */
    @SerializedName("termId")
    var termId: Int? = null
        private set
}
