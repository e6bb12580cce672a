/*
 * Models a home-feed JSON response as a tree: top-level nodes hold second-level nodes, each with
 * its own posts, and carry an optional section style. asNodeLv1 turns a top-level node into a
 * NodeLv1 and hands the same postCountMap down to asNodeLv2. Every RawPost is paired with the
 * PostCountBookmarks stored under its id, or with a new one when the id is missing. SectionStyle
 * reads its free-form title style and bgColor strings into a gravity, a TITLE_TEXT_SIZE entry and
 * color strings. Each RawPost can also become a PostEntity or a SimplePost, and each Author an
 * AuthorEntity.
 */
package com.lorlevex.news.server.json.epochtv

import android.text.TextUtils
import android.view.Gravity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.features.epochtv.v2.NodeLv1
import com.lorlevex.news.features.epochtv.v2.NodeLv2
import com.lorlevex.news.features.epochtv.v2.Post
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.homepage.TITLE_TEXT_SIZE
import com.lorlevex.news.server.json.top.SimplePost

/**
 * Every constructor parameter has a default, so Kotlin generates a no-arg constructor. Keys absent
 * from the JSON therefore keep these defaults after Gson parses the payload, for example ts stays
 * 0L.
 */
data class GetHomeEpochTVResponse(
        @Expose
        @SerializedName("id") val id: String? = null,

        @Expose @SerializedName("nodes") val rawNodeLv1s: List<RawNodeLv1>? = null,
        @Expose @SerializedName("isLoadMore") val isLoadMore: Boolean? = null,
        @Expose @SerializedName("cursor") val cursor: String? = null,
        @Expose @SerializedName("ts") val ts: Long = 0L) {

    /**
     * Shared by PrimaryTerm and Term, whose ancestors lists hold these entries.
     */
    data class Ancestor(
            @Expose @SerializedName("name") val name: String? = null,
            @Expose @SerializedName("slug") val slug: String? = null,
            @Expose @SerializedName("termId") val termId: Long = 0L,
            @Expose @SerializedName("parent") val parent: Long = 0L
    )

    /**
     * A top-level section, which may have second-level nodes, direct posts and a style.
     */
    data class RawNodeLv1(
            @Expose @SerializedName("id") val id: String? = null,
            @Expose @SerializedName("nodes") val rawNodeLv2s: List<RawNodeLv2>? = null,
            @Expose @SerializedName("isLoadMore") val isLoadMore: Boolean? = null,
            @Expose @SerializedName("sectionStyle") val sectionStyle: SectionStyle? = null,
            @Expose @SerializedName("title") val title: String? = null,
            @Expose @SerializedName("link") val link: String? = null,
            @Expose @SerializedName("term") val term: Term? = null,
            @Expose @SerializedName("posts") val rawPosts: List<RawPost>? = null) {

        /**
         * Builds the NodeLv1 from mapped children and paired posts, then derives four display
         * values from sectionStyle. With no sectionStyle it uses Gravity.START, TITLE_TEXT_SIZE[2]
         * and the fixed fallback color for both backgrounds. getBackgroundColor yields null only
         * when bgColor is null, so the elvis fallback covers just that case.
         */
        fun asNodeLv1(postCountMap: Map<Long, PostCountBookmarks>): NodeLv1 {
            // orEmpty turns a missing list into an empty one, so the resulting node never holds a
            // null child or post list.
            val newNodes = rawNodeLv2s.orEmpty().map { it.asNodeLv2(postCountMap) }
            val newPosts = rawPosts.orEmpty().map {
                // getOrElse only builds a fallback PostCountBookmarks for this Post and never
                // writes it back into postCountMap. A post whose id repeats without a map entry
                // gets a separate object each time.
                Post(it, postCountMap.getOrElse(it.id, { PostCountBookmarks(it.id) }))
            }
            // The arguments are positional, so their order must match the NodeLv1 constructor
            // exactly.
            return NodeLv1(
                    id,
                    newNodes,
                    isLoadMore,
                    sectionStyle,
                    title,
                    link,
                    term,
                    newPosts,
                    sectionStyle?.getTitleTextAlign() ?: Gravity.START,
                    sectionStyle?.getTextSize() ?: TITLE_TEXT_SIZE[2],
                    sectionStyle?.getBackgroundColor() ?: "#00000000",
                    sectionStyle?.getBackgroundColorDark() ?: "#00000000"
            )
        }

        /**
         * A second-level group of posts nested inside a RawNodeLv1. It has no style of its own.
         */
        data class RawNodeLv2(
                @Expose @SerializedName("posts") val rawPosts: List<RawPost>? = null,
                @Expose @SerializedName("isLoadMore") val isLoadMore: Boolean? = null,
                @Expose @SerializedName("title") val title: String? = null,
                @Expose @SerializedName("term") val term: Term? = null) {

            /**
             * Pairs posts with counts in the same way as asNodeLv1, so both levels get the same
             * fallback for ids missing from the map.
             */
            fun asNodeLv2(postCountMap: Map<Long, PostCountBookmarks>): NodeLv2 {
                val newPosts = rawPosts.orEmpty().map {
                    Post(it, postCountMap.getOrElse(it.id, { PostCountBookmarks(it.id) }))
                }
                return NodeLv2(
                        newPosts,
                        isLoadMore,
                        title,
                        term)
            }
        }


        /**
         * Display settings for a section. Only title and bgColor are read by the getters below.
         */
        data class SectionStyle(
                @Expose @SerializedName("layout") val layout: String? = null,
                @Expose @SerializedName("morelink") val morelink: MoreLink? = null,
                @Expose @SerializedName("social") val social: Boolean? = null,
                @Expose @SerializedName("thumbnailStyle") val thumbnailStyle: ThumbnailStyle? = null,
                @Expose @SerializedName("title") val title: Title? = null,
                @Expose @SerializedName("bgColor") val bgColor: String? = null) {

            /**
             * The check is a case-sensitive substring test for "left" or "LEFT" only. A style of
             * "title-left" gives START, while "Left" or a null style gives CENTER.
             */
            fun getTitleTextAlign(): Int = if ((title?.style.orEmpty()).contains("left") ||
                    (title?.style.orEmpty()).contains("LEFT")) Gravity.START else Gravity.CENTER //定义标题字体位置

            /**
             * LARGE is tested first, so a style that contains both "large" and "small" gets
             * TITLE_TEXT_SIZE[2]. Mixed case such as "Small", or a null style, falls to
             * TITLE_TEXT_SIZE[1]. That differs from the TITLE_TEXT_SIZE[2] that asNodeLv1 uses
             * when there is no style at all.
             */
            fun getTextSize(): Int = when {
                (title?.style.orEmpty()).contains("LARGE") or (title?.style.orEmpty()).contains("large") -> TITLE_TEXT_SIZE[2]
                ((title?.style.orEmpty()).contains("SMALL") or (title?.style.orEmpty()).contains("small")) -> TITLE_TEXT_SIZE[0]
                else -> TITLE_TEXT_SIZE[1]
            }

            /**
             * bgColor holds up to two colors separated by ";". For "#111;#222" this returns
             * "#111". A string with no ";" is returned whole, because split always yields at least
             * one element.
             */
            fun getBackgroundColor(): String? = bgColor?.split(";")?.get(0) //背景颜色

            /**
             * For "#111;#222" this returns "#222". For "#111" the second element is missing, so
             * the fallback color is used. Any parts after the second are ignored.
             */
            fun getBackgroundColorDark(): String = bgColor?.split(";")?.getOrNull(1) ?: "#00000000"


            data class MoreLink(
                    @Expose @SerializedName("link") val link: String? = null)

            data class ThumbnailStyle(
                    @Expose @SerializedName("height") val height: Float? = null,
                    @Expose @SerializedName("itemNumber") val itemNumber: Float? = null,
                    @Expose @SerializedName("ratio") val ratio: Float? = null)

            /**
             * style is the string that both getTitleTextAlign and getTextSize search.
             */
            data class Title(
                    @Expose
                    @SerializedName("prefix")
                    val prefix: String? = null,

                    @Expose
                    @SerializedName("style")
                    val style: String? = null
            )
        }
    }


    /**
     * One post as sent by the server. It can be turned into a PostEntity, a SimplePost or a
     * bookmark-paired Post.
     */
    data class RawPost(
            @Expose @SerializedName("id") val id: Long = 0L,
            @Expose @SerializedName("publishedAt") val publishedAt: Long = 0L,
            @Expose @SerializedName("excerpt") val excerpt: String? = null,
            @Expose @SerializedName("updatedAt") val updatedAt: Long = 0L,
            @Expose @SerializedName("title") val title: String? = null,
            @Expose @SerializedName("postType") val postType: String? = null,
            @Expose @SerializedName("hits") val hits: Long = 0L,
            @Expose @SerializedName("authors") val authors: List<Author>? = null,
            @Expose @SerializedName("primaryTerm") val primaryTerm: PrimaryTerm? = null,
            @Expose @SerializedName("thumbnail") val thumbnail: Thumbnail? = null,
            @Expose @SerializedName("video") val video: Video? = null,
            @Expose @SerializedName("uri") val uri: String? = null,
            @Expose @SerializedName("noAds") val noAds: Boolean? = null,
            @Expose @SerializedName("noComments") val noComments: Boolean? = null,
            @Expose @SerializedName("subHeading") val subHeading: String? = null,
            @Expose @SerializedName("poster") val poster: String? = null,
            @Expose @SerializedName("squareImage") val squareImage: SquareImage? = null,
            @Expose @SerializedName("audio") val audio: Audio? = null) {

        /**
         * Fields that this payload does not carry get fixed values. These are an empty
         * primaryCatId, not premium and a fresh PostCount. Comments are enabled unless noComments
         * is true.
         */
        fun asPostEntity(): PostEntity {
            val entity = PostEntity(id)
            entity.link = uri
            entity.title = title
            entity.publishDate = publishedAt
            entity.updatedDate = updatedAt
            // The medium image fills thumbnail and the small image fills thumbnailSmall. Either
            // one becomes "" when it or the whole thumbnail is missing.
            entity.thumbnail = thumbnail?.medium.orEmpty()
            entity.thumbnailSmall = thumbnail?.small.orEmpty()
            entity.featuredVideoUrl = video?.url.orEmpty()
            // duration is a non-null Long defaulting to 0. A video without a duration gives "0",
            // while a post with no video gives "".
            entity.featuredVideoDuration = video?.duration?.toString().orEmpty()
            entity.desc = excerpt
            entity.primaryCatId = ""
            // A post with no primaryTerm gets appTopId 0. The Long termId is narrowed to Int here.
            entity.appTopId = primaryTerm?.termId?.toInt() ?: 0
            entity.enableComment = if (noComments == true) 0 else 1
            entity.premium = false
            entity.topCatName = primaryTerm?.name.orEmpty()
            entity.topCatImage = primaryTerm?.termIcon.orEmpty()
            entity.postCount = PostCount()
            return entity
        }

        /**
         * Prepends the site's fixed base address to uri. A null or empty uri gives "", not the
         * bare base address.
         */
        val postLink: String
            get() = if (TextUtils.isEmpty(uri)) "" else "https://www.newsportal.example$uri"

        /**
         * Only the first author's avatar is used. An empty or null author list gives "".
         */
        fun authorAvatar(): String = authors?.firstOrNull()?.avatar.orEmpty()

        /**
         * The last argument is true only when noComments is explicitly false, so a missing
         * noComments gives false here. asPostEntity, in contrast, enables comments in that case.
         */
        fun asSimplePost(): SimplePost =
                SimplePost(
                        id, title.orEmpty(),
                        postLink,
                        thumbnail?.medium.orEmpty(),
                        authors?.firstOrNull()?.name.orEmpty(),
                        noComments == false
                )


        data class Audio(
                @Expose @SerializedName("url") val url: String? = null)

        data class Author(
                @Expose @SerializedName("name") val name: String? = null,
                @Expose @SerializedName("slug") val slug: String? = null,
                @Expose @SerializedName("termId") val termId: Long = 0L,
                @Expose @SerializedName("avatar") val avatar: String? = null,
                @Expose @SerializedName("taxonomy") val taxonomy: String? = null,
                @Expose @SerializedName("description") val description: String? = null,
                @Expose @SerializedName("rootSlug") val rootSlug: String? = null,
                @Expose @SerializedName("parent") val parent: Long = 0L,
                @Expose @SerializedName("uri") val uri: String? = null) {

            // Copies termId, name, description, avatar and slug. Every other AuthorEntity string
            // is set to "", except bio, which keeps a null description as null.
            fun asAuthorEntity(): AuthorEntity {
                val entity = AuthorEntity()
                entity.id = termId
                entity.firstName = ""
                entity.lastName = ""
                entity.name = name.orEmpty()
                entity.title = ""
                entity.bio = description
                entity.email = ""
                entity.organization = ""
                entity.website = ""
                entity.gplus = ""
                entity.twitterId = ""
                entity.showTwitter = ""
                entity.facebook = ""
                entity.avatarUrl = avatar.orEmpty()
                entity.photoUrl = ""
                entity.pageLink = ""
                entity.slug = slug.orEmpty()
                return entity
            }
        }

        /**
         * A post's main category. asPostEntity reads its termId, name and termIcon.
         */
        data class PrimaryTerm(
                @Expose @SerializedName("name") val name: String? = null,
                @Expose @SerializedName("slug") val slug: String? = null,
                @Expose @SerializedName("termId") val termId: Long = 0L,
                @Expose @SerializedName("termIcon") val termIcon: String? = null,
                @Expose @SerializedName("termPoster") val termPoster: String? = null,
                @Expose @SerializedName("ancestors") val ancestors: List<Ancestor>? = null,
                @Expose @SerializedName("taxonomy") val taxonomy: String? = null,
                @Expose @SerializedName("description") val description: String? = null,
                @Expose @SerializedName("rootSlug") val rootSlug: String? = null,
                @Expose @SerializedName("parent") val parent: Long = 0L,
                @Expose @SerializedName("uri") val uri: String? = null)

        data class SquareImage(
                @Expose @SerializedName("url") val url: String? = null)

        /**
         * Several image renditions. asPostEntity and asSimplePost read only small and medium.
         */
        data class Thumbnail(
                @Expose @SerializedName("original") val original: String? = null,
                @Expose @SerializedName("url") val url: String? = null,
                @Expose @SerializedName("small") val small: String? = null,
                @Expose @SerializedName("medium") val medium: String? = null,
                @Expose @SerializedName("large") val large: String? = null,
                @Expose @SerializedName("square") val square: String? = null,
                @Expose @SerializedName("width") val width: Float? = null,
                @Expose @SerializedName("height") val height: Float? = null)

        /**
         * Video metadata. asPostEntity reads only url and duration.
         */
        data class Video(
                @Expose @SerializedName("id") val id: String? = null,
                @Expose @SerializedName("url") val url: String? = null,
                @Expose @SerializedName("trailerId") val trailerId: String? = null,
                @Expose @SerializedName("trailer") val trailer: String? = null,
                @Expose @SerializedName("live_chat_url") val liveChatUrl: String? = null,
                @Expose @SerializedName("duration") val duration: Long = 0L,
                @Expose @SerializedName("ratio") val ratio: String? = null,
                @Expose @SerializedName("streamType") val streamType: String? = null,
                @Expose @SerializedName("streamStatus") val streamStatus: String? = null,
                @Expose @SerializedName("streamStartAt") val streamStartAt: Long = 0L,
                @Expose @SerializedName("streamEndAt") val streamEndAt: Long = 0L)
    }


    /**
     * Attached to nodes at both levels. Unlike the other term-like classes, its termId is an Int
     * rather than a Long.
     */
    data class Term(
            @Expose @SerializedName("name") val name: String? = null,
            @Expose @SerializedName("slug") val slug: String? = null,
            @Expose @SerializedName("termId") val termId: Int = 0,
            @Expose @SerializedName("cursor") val cursor: String? = null,
            @Expose @SerializedName("termIcon") val termIcon: String? = null,
            @Expose @SerializedName("ancestors") val ancestors: List<Ancestor>? = null,
            @Expose @SerializedName("taxonomy") val taxonomy: String? = null,
            @Expose @SerializedName("description") val description: String? = null,
            @Expose @SerializedName("rootSlug") val rootSlug: String? = null,
            @Expose @SerializedName("parent") val parent: Long = 0L,
            @Expose @SerializedName("uri") val uri: String? = null)


}
