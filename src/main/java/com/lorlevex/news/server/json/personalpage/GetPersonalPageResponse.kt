/*
 * Maps a JSON array of page sections onto Kotlin objects for Gson. The outer class is itself a
 * list of sections; each section holds its posts plus display settings, and each post holds its
 * authors. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor that Gson builds each object through. Any key missing from the JSON therefore keeps
 * its default of empty string, zero, false or empty list. The @SerializedName values, not the
 * property names, must match the server's keys.
 */
package com.lorlevex.news.server.json.personalpage

import com.google.gson.annotations.SerializedName
import com.lorlevex.news.server.json.EetRawTopPostsResponse

/**
 * Extending ArrayList with a concrete element type lets Gson parse a top-level JSON array straight
 * into this class, taking PersonalPageItem as the element type from the superclass.
 */
class GetPersonalPageResponse : ArrayList<GetPersonalPageResponse.PersonalPageItem>() {
    /**
     * One section of the page; moreLink reuses the MoreLink type from EetRawTopPostsResponse, so
     * both responses parse that object the same way.
     */
    data class PersonalPageItem(
        @SerializedName("items")
        val items: List<PostItem> = listOf(),
        @SerializedName("morelink")
        val moreLink: EetRawTopPostsResponse.MoreLink = EetRawTopPostsResponse.MoreLink(),
        @SerializedName("thumbnail_item_number")
        val thumbnailItemNumber: Int = 0,
        @SerializedName("thumbnail_ratio")
        val thumbnailRatio: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("type")
        val type: String = ""
    )

    /**
     * A single post within a section; id is a Long while the other numeric ids are Int, so only id
     * can hold values beyond the Int range.
     */
    data class PostItem(
        @SerializedName("app_top_id")
        val appTopId: Int = 0,
        @SerializedName("author")
        val author: List<Author> = listOf(),
        @SerializedName("description")
        val description: String = "",
        @SerializedName("enable_comment")
        val enableComment: Boolean = false,
        @SerializedName("featured_video_duration")
        val featuredVideoDuration: String = "",
        @SerializedName("featured_video_url")
        val featuredVideoUrl: String = "",
        @SerializedName("id")
        val id: Long = 0,
        @SerializedName("link")
        val link: String = "",
        @SerializedName("premium")
        val premium: Boolean = false,
        @SerializedName("primary_cat_id")
        val primaryCatId: Int = 0,
        @SerializedName("publish_date")
        val publishDate: Int = 0,
        @SerializedName("recommend_to_app")
        val recommendToApp: Boolean = false,
        @SerializedName("teaser_video_url")
        val teaserVideoUrl: String = "",
        @SerializedName("thumbnail")
        val thumbnail: String = "",
        @SerializedName("thumbnail_small")
        val thumbnailSmall: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("top_cat_id")
        val topCatId: String = "",
        @SerializedName("top_cat_image")
        val topCatImage: String = "",
        @SerializedName("top_cat_name")
        val topCatName: String = "",
        @SerializedName("top_cat_slug")
        val topCatSlug: String = "",
        @SerializedName("updated_date")
        val updatedDate: Int = 0
    )

    /**
     * Authors arrive as a list per post, so a post may have none or several; showParler and
     * showTwitter are read as strings, not booleans.
     */
    data class Author(
        @SerializedName("avatar_url")
        val avatarUrl: String = "",
        @SerializedName("bio")
        val bio: String = "",
        @SerializedName("email")
        val email: String = "",
        @SerializedName("facebook")
        val facebook: String = "",
        @SerializedName("first_name")
        val firstName: String = "",
        @SerializedName("gplus")
        val gplus: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("last_name")
        val lastName: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("organization")
        val organization: String = "",
        @SerializedName("page_link")
        val pageLink: String = "",
        @SerializedName("parler_ID")
        val parlerID: String = "",
        @SerializedName("photo_url")
        val photoUrl: String = "",
        @SerializedName("show_parler")
        val showParler: String = "",
        @SerializedName("show_twitter")
        val showTwitter: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("twitter_ID")
        val twitterID: String = "",
        @SerializedName("website")
        val website: String = ""
    )
}
