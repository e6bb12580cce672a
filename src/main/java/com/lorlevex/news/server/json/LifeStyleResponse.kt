/*
 * Gson model of one page of lifestyle nodes with an id, a paging cursor and a timestamp. All
 * fields are nullable and settable only inside the class.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.SerializedName

class LifeStyleResponse {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("cursor")
    var cursor: String? = null
        private set

    @SerializedName("ts")
    var ts: Long? = null
        private set

    @SerializedName("nodes")
    var nodes: List<Node>? = null
        private set



}
