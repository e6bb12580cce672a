/*
 * Maps a newsletter search reply onto data.lists through Gson. Equality of the outer data class
 * rests on Data.equals, which compares the lists element by element using the generated equals of
 * NewsLettersListItem.
 */
package com.lorlevex.news.server.json.newsletter

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsLettersSearchResponse(
    @Expose
    @SerializedName("data")
    val data: Data = Data()
) {
    class Data(
        @Expose
        @SerializedName("lists")
        val lists: List<NewsLettersListItem> = listOf()
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Data

            return lists == other.lists
        }

        override fun hashCode(): Int {
            return lists.hashCode()
        }

        /**
         * None of these fields has a default, so every instance must be given all four values.
         */
        data class NewsLettersListItem(
            @Expose
            @SerializedName("cid")
            val cid: String,
            @Expose
            @SerializedName("frequency")
            val frequency: Int,
            @Expose
            @SerializedName("name")
            val name: String,
            @Expose
            @SerializedName("status")
            val status: Int
        )
    }
}
