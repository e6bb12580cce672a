/*
 * Gson reads a JSON section node into this class, and the private setters leave the fields to be
 * filled only during deserialization.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class Node {

    @SerializedName("id")
    var id: String? = null
        private set

    /**
     * Without a setter, a missing "title" key leaves the initializer's empty string rather than
     * null.
     */
    @SerializedName("title")
    val title: String = ""

    @SerializedName("posts")
    var posts: List<LifeStylePost>? = null
        private set

    @SerializedName("sectionStyle")
    var sectionStyle: SectionStyle? = null
        private set

    @SerializedName("term")
    var term: Term? = null
        private set

    @SerializedName("link")
    var link: String? = null
        private set

}
