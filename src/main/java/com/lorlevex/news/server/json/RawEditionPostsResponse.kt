/*
 * Models one edition response from the server, with edition-level fields and a nested list of
 * articles, and maps the edition onto database entities. Both mapping methods key their entity by
 * editionId. asPostEntity copies the edition's own link, title, dates and thumbnails, and
 * asMagazineEntity stores the edition date and category. Neither method reads the articles list,
 * so articles and their authors are left for callers to handle.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.db.entities.MagazineEntity
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.features.magazine.Util

class RawEditionPostsResponse {
    /**
     * One article within the edition; authorList holds RawAuthor records and stays an empty list
     * when the JSON has none.
     */
    class RawArticle {
        @JvmField
        @Expose @SerializedName("id")
        var id: Long = 0

        /**
         * These setters are private and nothing in the class assigns them, so the values come only
         * from deserialization or stay at their defaults.
         */
        @Expose @SerializedName("updated_date")
        var updatedDate: Long = 0
            private set

        @Expose @SerializedName("publish_date")
        var publishDate: Long = 0
            private set

        @JvmField
        @Expose @SerializedName("title")
        var title: String? = null

        @Expose @SerializedName("link")
        var link: String? = null
            private set

        @JvmField
        @Expose @SerializedName("author")
        val authorList: List<RawAuthor> = emptyList()

        @JvmField
        @Expose @SerializedName("thumbnail_small")
        var thumbnailSmall: String? = null

        @Expose @SerializedName("thumbnail")
        var thumbnail: String? = null
            private set
    }

    @JvmField
    @Expose @SerializedName("articles")
    val articles: List<RawArticle> = emptyList()

    @Expose @SerializedName("edition_date")
    var editionDate: String? = null
        private set

    @JvmField
    @Expose @SerializedName("publish_date")
    var publishDate: Long = 0

    @JvmField
    @Expose @SerializedName("link")
    var link: String? = null

    @JvmField
    @Expose @SerializedName("title")
    var title: String? = null

    @Expose @SerializedName("updated_date")
    var updatedDate: Long = 0
        private set

    @Expose @SerializedName("thumbnail_small")
    var thumbnailSmall: String? = null
        private set

    @JvmField
    @Expose @SerializedName("thumbnail")
    var thumbnail: String? = null

    @Expose @SerializedName("edition_id")
    var editionId: Long = 0
        private set

    @Expose @SerializedName("edition_cat_id")
    var editionCatId: Int = 0
        private set

    fun asPostEntity(): PostEntity {
        val postEntity = PostEntity(editionId)
        postEntity.link = link
        postEntity.title = title
        postEntity.publishDate = publishDate
        postEntity.updatedDate = updatedDate
        postEntity.thumbnail = thumbnail
        postEntity.thumbnailSmall = thumbnailSmall
        return postEntity
    }

    fun asMagazineEntity(): MagazineEntity {
        val magazineEntity = MagazineEntity(editionId)
        // The edition date is derived from the numeric publishDate through Util, not taken from
        // the editionDate string parsed above.
        magazineEntity.editionDate = Util.getEditionDateFromPublishDate(publishDate)
        magazineEntity.editionCatId = editionCatId
        return magazineEntity
    }
}
