/*
 * Gson model for a section's display style, made of a layout name, a social flag and a Title, all
 * nullable.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class SectionStyle {
    @SerializedName("layout")
    var layout: String? = null
        /**
         * Private setters make these read-only to other code, while Gson fills the backing fields
         * by reflection.
         */
        private set

    @SerializedName("social")
    var social: Boolean? = null
        private set

    @SerializedName("title")
    var title: Title? = null
        private set
}
