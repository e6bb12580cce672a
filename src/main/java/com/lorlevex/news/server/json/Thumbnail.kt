/*
 * Holds image references parsed from JSON: several size variants, a plain URL and optional pixel
 * dimensions.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class Thumbnail {

    @SerializedName("original") var original: String? = null
        private set
    @SerializedName("large") var large: String? = null
        private set
    @SerializedName("medium") var medium: String? = null
        private set
    @SerializedName("small") var small: String? = null
        private set
    @SerializedName("square") var square: String? = null
        private set
    @SerializedName("url") var url: String? = null
        private set
    /**
     * Width and height stay null when the payload omits them, so callers check before computing
     * sizes.
     */
    @SerializedName("width") var width: Int? = null
        private set
    @SerializedName("height") var height: Int? = null
        private set
}
