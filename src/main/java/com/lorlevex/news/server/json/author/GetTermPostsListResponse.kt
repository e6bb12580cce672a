/*
 * Gson-mapped page of TermPost items, along with paging numbers, a description, a parent term id,
 * an ad flag and a square image. The setters are private, so once Gson fills the fields by
 * reflection, callers can only read them. equals and hashCode compare pages by content.
 */
package com.lorlevex.news.server.json.author

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetTermPostsListResponse {
    @SerializedName("current_page")
    @Expose
    var currentPage: Int = 0
        private set

    @SerializedName("total_pages")
    @Expose
    var totalPages: Int = 0
        private set

    @SerializedName("description")
    @Expose
    var description: String? = null
        private set

    /**
     * Starts as an empty list rather than null, so a page whose JSON lacks the articles key still
     * gives an iterable posts value.
     */
    @SerializedName("articles")
    @Expose
    val posts: List<TermPost> = emptyList()

    @SerializedName("term_top_parent")
    @Expose
    var termTopParent: Int = 0
        private set

    @SerializedName("no_ads")
    @Expose
    var noAds: Boolean = false
        private set

    @SerializedName("square_image")
    @Expose
    var squareImage: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetTermPostsListResponse) return false
        if (currentPage != other.currentPage) return false
        if (totalPages != other.totalPages) return false
        if (description != other.description) return false
        if (posts != other.posts) return false
        if (termTopParent != other.termTopParent) return false
        if (noAds != other.noAds) return false
        if (squareImage != other.squareImage) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, multiplying by 31 at each step. Null strings
     * count as 0 and noAds adds Boolean's hashCode, so pages that are equal by content always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = currentPage
        result = 31 * result + totalPages
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + posts.hashCode()
        result = 31 * result + termTopParent
        result = 31 * result + noAds.hashCode()
        result = 31 * result + (squareImage?.hashCode() ?: 0)
        return result
    }
}
