/*
 * Holds one taxonomy term parsed from JSON.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class Term {

    /**
     * Every property is nullable because any key may be missing from the payload; private setters
     * leave reflective writes by Gson as the only way to fill them outside this class.
     */
    @SerializedName("termId") var termId: Int? = null
        private set
    @SerializedName("parent") var parent: Int? = null
        private set
    @SerializedName("termIcon") var termIcon: String? = null
        private set
    @SerializedName("uri") var uri: String? = null
        private set
    @SerializedName("slug") var slug: String? = null
        private set
    @SerializedName("name") var name: String? = null
        private set
    @SerializedName("description") var description: String? = null
        private set
    @SerializedName("taxonomy") var taxonomy: String? = null
        private set
    @SerializedName("cursor") var cursor: String? = null
        private set
}
