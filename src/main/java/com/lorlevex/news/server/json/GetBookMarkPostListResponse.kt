/*
 * Gson model of one bookmark list reply: items under "data", a status string and a total. Equality
 * and hashing both use those three fields, so they stay consistent.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetBookMarkPostListResponse {
    @SerializedName("data")
    @Expose
    var bookMarkItems: List<BookMarkItem>? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("total")
    @Expose
    var total: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GetBookMarkPostListResponse
        if (status != other.status) return false
        // List equality compares the items in order using BookMarkItem.equals.
        if (bookMarkItems != other.bookMarkItems) return false
        if (total != other.total) return false
        return true
    }

    /**
     * Null status or item list contributes 0. For example, status = null, no items and total = 5
     * gives 31 * (31 * 0 + 0) + 5 = 5.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (bookMarkItems?.hashCode() ?: 0)
        result = 31 * result + total
        return result
    }


}
