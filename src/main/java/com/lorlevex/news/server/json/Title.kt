/*
 * Holds a title's optional prefix and style, read-only outside Gson parsing.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class Title {

    @SerializedName("prefix") var prefix: String? = null
        private set
    @SerializedName("style") var style: String? = null
        private set
}
