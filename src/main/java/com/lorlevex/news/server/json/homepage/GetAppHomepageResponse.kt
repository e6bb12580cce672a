/*
 * Describes the JSON of the app homepage and turns parts of it into app models. A
 * GetAppHomepageResponse holds a cursor, a timestamp and a list of RawSection nodes. Each section
 * carries RawPost items, a RawSectionStyle, an optional WebviewData, child items and a Term. Gson
 * fills the classes through their SerializedName keys. asPostEntity maps a post to a PostEntity,
 * Author.convertToAuthor builds an AuthorEntity, and convertToItemStyle resolves the raw style
 * into the SectionStyle used by asHomeNewsSection. Each class overrides equals and hashCode over
 * its fields, so whole trees compare by value.
 */
package com.lorlevex.news.server.json.homepage

import android.text.TextUtils
import android.view.Gravity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity

/**
 * Builds a PostEntity keyed by the post id and fills the rest inside one also block, which returns
 * that same entity. Missing optional objects become empty strings or 0 instead of null. Only the
 * medium and small thumbnail renditions are kept; original, large and square are not stored. The
 * post's authors, hits, audio, noAds, postType and subHeading are not copied at all.
 */
fun GetAppHomepageResponse.RawPost.asPostEntity(): PostEntity {
    return PostEntity(id).also { entity ->
        entity.link = this.postLink
        entity.title = this.title
        // Both timestamps are copied as raw Long values with no conversion; an absent key leaves
        // the default 0.
        entity.publishDate = this.publishedAt
        entity.updatedDate = this.updatedAt
        entity.thumbnail = this.thumbnail?.medium ?: ""
        entity.thumbnailSmall = this.thumbnail?.small ?: ""
        entity.featuredVideoUrl = this.video?.url ?: ""
        // The duration is an Int in the JSON but a string on the entity, so 125 becomes "125". A
        // missing video or a missing duration both give "".
        entity.featuredVideoDuration = this.video?.duration?.toString() ?: ""
        entity.desc = this.excerpt
        entity.primaryCatId = ""
        // appTopId falls back to 0 when the post has no primary term or that term has no termId.
        // The category name and icon below fall back to "" in the same way.
        entity.appTopId = this.primaryTerm?.termId ?: 0
        // Homepage posts are always stored as not premium and with an empty primaryCatId; comments
        // follow the post's own noComments flag.
        entity.enableComment = if (enableComment()) 1 else 0
        entity.premium = false
        entity.topCatName = this.primaryTerm?.name ?: ""
        entity.topCatImage = this.primaryTerm?.termIcon ?: ""
        // Each converted entity gets a new default PostCount, and no count data from the response
        // is copied into it.
        entity.postCount = PostCount()
    }
}

class GetAppHomepageResponse(
    @SerializedName("id")
    @Expose
    val id: String = "",
    @SerializedName("cursor")
    @Expose
    val cursor: String = "",
    // 此频道下的分区
    @SerializedName("nodes")
    @Expose
    val nodes: List<RawSection> = emptyList(),
    @SerializedName("ts")
    @Expose
    val ts: Long? = null,
) {
    /**
     * Compares id, nodes, cursor and ts. The javaClass check means an instance of a subclass never
     * equals a plain one. nodes is compared element by element through RawSection.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GetAppHomepageResponse
        if (id != other.id) return false
        if (nodes != other.nodes) return false
        if (cursor != other.cursor) return false
        if (ts != other.ts) return false
        return true
    }

    /**
     * Mixes the same four fields with the usual multiply-by-31 step, so it agrees with equals; any
     * new field must go into both methods. With all defaults the steps are 0, then 31*0+1 = 1 for
     * the empty list, then 31*1+0 = 31, then 31*31+0 = 961.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + nodes.hashCode()
        result = 31 * result + cursor.hashCode()
        result = 31 * result + (ts?.hashCode() ?: 0)
        return result
    }

    /**
     * One homepage section as sent by the server. The JSON key nodes is read into dataItems, so
     * the Kotlin name differs from the wire name. posts, webview, dataItems and isLatestPosts are
     * all nullable, and nothing here requires any of them to be set.
     */
    class RawSection(
        @SerializedName("id")
        @Expose
        val id: String = "",
        @SerializedName("link")
        @Expose
        val link: String? = null,
        @SerializedName("term")
        @Expose
        val term: Term? = null,

        // 分区文章
        @SerializedName("posts")
        @Expose
        val posts: List<RawPost>? = null,

        // 分区样式
        @SerializedName("sectionStyle")
        @Expose
        val sectionStyle: RawSectionStyle? = null,
        // Webview类型分区
        @SerializedName("webview")
        @Expose
        val webview: WebviewData? = null,
        @SerializedName("title")
        @Expose
        val title: String? = null,
        @SerializedName("nodes")
        @Expose
        val dataItems: List<RawChildItem>? = null,

        // LatestPost类型分区
        @SerializedName("isLatestPosts")
        @Expose
        val isLatestPosts: Boolean? = null
    ) {
        /**
         * Checks all nine properties, comparing posts and dataItems as lists through
         * RawPost.equals and RawChildItem.equals. Two null posts match on that field, but a null
         * list never equals an empty one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawSection
            if (id != other.id) return false
            if (link != other.link) return false
            if (term != other.term) return false
            if (posts != other.posts) return false
            if (sectionStyle != other.sectionStyle) return false
            if (webview != other.webview) return false
            if (title != other.title) return false
            if (dataItems != other.dataItems) return false
            if (isLatestPosts != other.isLatestPosts) return false
            return true
        }

        /**
         * Starts from id's hash and folds in the eight nullable fields, each null adding 0. These
         * are the same fields that equals checks.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (link?.hashCode() ?: 0)
            result = 31 * result + (term?.hashCode() ?: 0)
            result = 31 * result + (posts?.hashCode() ?: 0)
            result = 31 * result + (sectionStyle?.hashCode() ?: 0)
            result = 31 * result + (webview?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (dataItems?.hashCode() ?: 0)
            result = 31 * result + (isLatestPosts?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Child entry of a section, read from the section's nodes array. Its term, banner and link may
     * each be missing.
     */
    class RawChildItem(
        @SerializedName("term")
        @Expose
        val term: Term? = null,
        @SerializedName("banner")
        @Expose
        val banner: String? = null,
        @SerializedName("link")
        @Expose
        val link: String? = null,
    ) {
        /**
         * Equal only when term, banner and link all match, with two nulls counting as a match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawChildItem
            if (term != other.term) return false
            if (banner != other.banner) return false
            if (link != other.link) return false
            return true
        }

        /**
         * An item whose three fields are all null hashes to 0, since every step is 31*0+0.
         */
        override fun hashCode(): Int {
            var result = term?.hashCode() ?: 0
            result = 31 * result + (banner?.hashCode() ?: 0)
            result = 31 * result + (link?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * One post inside a section. The JSON key noComments is read into noComment, and uri is kept
     * relative; postLink and enableComment derive the values that asPostEntity stores.
     */
    class RawPost(
        @SerializedName("id")
        @Expose
        val id: Long = 0,
        @SerializedName("publishedAt")
        @Expose
        val publishedAt: Long = 0,
        @SerializedName("excerpt")
        @Expose
        val excerpt: String? = null,
        @SerializedName("updatedAt")
        @Expose
        val updatedAt: Long = 0,
        @SerializedName("title")
        @Expose
        val title: String? = null,
        @SerializedName("postType")
        @Expose
        val postType: String? = null,
        @SerializedName("hits")
        @Expose
        val hits: Int? = null,
        @SerializedName("authors")
        @Expose
        val authors: List<Author>? = null,
        @SerializedName("primaryTerm")
        @Expose
        val primaryTerm: Term? = null,
        @SerializedName("thumbnail")
        @Expose
        val thumbnail: Thumbnail? = null,
        @SerializedName("audio")
        @Expose
        val audio: Audio? = null,
        @SerializedName("uri")
        @Expose
        val uri: String? = null,
        @SerializedName("noAds")
        @Expose
        val noAds: Boolean? = null,
        @SerializedName("noComments")
        @Expose
        val noComment: Boolean? = null,
        @SerializedName("subHeading")
        @Expose
        val subHeading: String? = null,
        @SerializedName("video")
        @Expose
        val video: RawVideo? = null,
    ) {
        /**
         * Computed again on every read. TextUtils.isEmpty treats null and "" alike, so either
         * gives "". Otherwise the uri is appended to a fixed absolute prefix with no separator
         * added, so a uri without a leading slash is joined directly onto it.
         */
        val postLink: String
            get() = if (TextUtils.isEmpty(uri)) "" else "https://www.site.example" + uri

        /**
         * Comments stay on unless the JSON explicitly says noComments: true. A missing or null
         * flag counts as false, so true gives false, while false or null gives true.
         */
        fun enableComment(): Boolean {
            return !(noComment ?: false)
        }

        /**
         * Compares all sixteen fields in declaration order. The nested authors, primaryTerm,
         * thumbnail, audio and video are compared through their own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawPost
            if (id != other.id) return false
            if (publishedAt != other.publishedAt) return false
            if (excerpt != other.excerpt) return false
            if (updatedAt != other.updatedAt) return false
            if (title != other.title) return false
            if (postType != other.postType) return false
            if (hits != other.hits) return false
            if (authors != other.authors) return false
            if (primaryTerm != other.primaryTerm) return false
            if (thumbnail != other.thumbnail) return false
            if (audio != other.audio) return false
            if (uri != other.uri) return false
            if (noAds != other.noAds) return false
            if (noComment != other.noComment) return false
            if (subHeading != other.subHeading) return false
            if (video != other.video) return false
            return true
        }

        /**
         * Hashes the same sixteen fields. Long fields use Long.hashCode, and nullable objects add
         * 0 when they are null.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + publishedAt.hashCode()
            result = 31 * result + (excerpt?.hashCode() ?: 0)
            result = 31 * result + updatedAt.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (postType?.hashCode() ?: 0)
            // An Int's hash equals its value, so hits is added directly. For example, hits 5 adds
            // 5, and a null hits adds 0, the same as hits 0.
            result = 31 * result + (hits ?: 0)
            result = 31 * result + (authors?.hashCode() ?: 0)
            result = 31 * result + (primaryTerm?.hashCode() ?: 0)
            result = 31 * result + (thumbnail?.hashCode() ?: 0)
            result = 31 * result + (audio?.hashCode() ?: 0)
            result = 31 * result + (uri?.hashCode() ?: 0)
            result = 31 * result + (noAds?.hashCode() ?: 0)
            result = 31 * result + (noComment?.hashCode() ?: 0)
            result = 31 * result + (subHeading?.hashCode() ?: 0)
            result = 31 * result + (video?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Raw styling for a section. convertToItemStyle reads bgColor, layout, thumbnailStyle and
     * titleStyle; within this class, social is read only by equals and hashCode.
     */
    class RawSectionStyle(
        // 背景色
        @SerializedName("bgColor")
        @Expose
        val bgColor: String? = null,
        // 分区style
        @SerializedName("layout")
        @Expose
        val layout: String = "",
        @SerializedName("social")
        @Expose
        val social: Boolean? = null,
        @SerializedName("thumbnailStyle")
        @Expose
        val thumbnailStyle: RawThumbnailStyle? = null,
        @SerializedName("title")
        @Expose
        val titleStyle: RawTitleStyle? = null
    ) {
        /**
         * Resolves the raw strings into display values. It takes two background colours from
         * bgColor, a title size from TITLE_TEXT_SIZE and a gravity from the title style. It passes
         * layout and titleStyle through and substitutes a default RawThumbnailStyle when none was
         * sent.
         */
        fun convertToItemStyle(): SectionStyle {
            // 颜色数据以0x开头，替换为#后按;拆分
            val colorArray = bgColor?.replace("0x", "#")?.split(";")
            // bgColor carries two colours separated by ";": the first part is the default
            // background and the second the selected one. For example, "0xFF112233;0xFF445566"
            // becomes "#FF112233" and "#FF445566". Every "0x" in the string is replaced, not only
            // a leading one. "#00000000" is used when bgColor is null or a colour is missing.
            val backgroundColorDefault = colorArray?.get(0) ?: "#00000000"
            // For a non-null string, split always returns at least one part, so index 0 is read
            // directly and only the second part needs getOrNull. Parts after the second are
            // ignored: "0xFF112233;0xFF445566;0xFF778899" keeps only the first two colours.
            val backgroundColorSelected = colorArray?.getOrNull(1) ?: "#00000000"

            // getTextSize checks for large before small, so a style naming both counts as large.
            val titleFontSize = getTextSize()
            // The match is a case-sensitive substring test on two spellings. A style containing
            // "left" or "LEFT" gives Gravity.START, while "Left", any other text or a null style
            // gives Gravity.CENTER.
            val titleTextGravity =
                if (titleStyle?.style?.contains("left") == true || titleStyle?.style?.contains("LEFT") == true) {
                    Gravity.START
                } else {
                    Gravity.CENTER
                }
            // The arguments are positional, so their order must follow the SectionStyle
            // constructor. The thumbnail fallback has height 0, itemNumber 0 and the default
            // ratio.
            return SectionStyle(
                layout,
                backgroundColorDefault,
                backgroundColorSelected,
                titleFontSize,
                titleTextGravity,
                thumbnailStyle ?: RawThumbnailStyle(),
                titleStyle
            )
        }

        /**
         * Picks an entry of TITLE_TEXT_SIZE by substring, checking large first. "SMALL_LARGE"
         * gives index 2 (32), a style containing small gives index 0 (16), and anything else gives
         * index 1 (20). That includes a null style and mixed case such as "Large".
         */
        private fun getTextSize(): Int {
            return when {
                titleStyle?.style?.contains("LARGE") == true || titleStyle?.style?.contains("large") == true -> {
                    TITLE_TEXT_SIZE[2]
                }

                titleStyle?.style?.contains("SMALL") == true || titleStyle?.style?.contains("small") == true -> {
                    TITLE_TEXT_SIZE[0]
                }

                else -> {
                    TITLE_TEXT_SIZE[1]
                }
            }
        }

        /**
         * Compares all five fields; thumbnailStyle and titleStyle compare by value through their
         * own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawSectionStyle
            if (bgColor != other.bgColor) return false
            if (layout != other.layout) return false
            if (social != other.social) return false
            if (thumbnailStyle != other.thumbnailStyle) return false
            if (titleStyle != other.titleStyle) return false
            return true
        }

        /**
         * Begins with bgColor's hash, or 0 when it is null, then adds layout, social,
         * thumbnailStyle and titleStyle in the order equals checks them.
         */
        override fun hashCode(): Int {
            var result = bgColor?.hashCode() ?: 0
            result = 31 * result + layout.hashCode()
            result = 31 * result + (social?.hashCode() ?: 0)
            result = 31 * result + (thumbnailStyle?.hashCode() ?: 0)
            result = 31 * result + (titleStyle?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Thumbnail sizing for a section. Unlike most fields here, these default to numbers rather
     * than null, but the types stay nullable, so readers must still handle null.
     */
    class RawThumbnailStyle(
        @SerializedName("height")
        @Expose
        val height: Float? = 0f,
        @SerializedName("itemNumber")
        @Expose
        val itemNumber: Float? = 0f,
        @SerializedName("ratio")
        @Expose
        val ratio: Float? = 0.59f,
    ) {
        /**
         * Equal only when height, itemNumber and ratio all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawThumbnailStyle
            if (height != other.height) return false
            if (itemNumber != other.itemNumber) return false
            if (ratio != other.ratio) return false
            return true
        }

        /**
         * Each Float adds its own hashCode, or 0 when null. The default height and itemNumber of
         * 0f also add 0, because the bit pattern of 0f is 0.
         */
        override fun hashCode(): Int {
            var result = height?.hashCode() ?: 0
            result = 31 * result + (itemNumber?.hashCode() ?: 0)
            result = 31 * result + (ratio?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Title styling. convertToItemStyle searches only style for size and alignment words;
     * fontColor and prefix reach SectionStyle inside the whole titleStyle object.
     */
    class RawTitleStyle(
        @SerializedName("fontColor")
        @Expose
        val fontColor: String? = null,
        @SerializedName("prefix")
        @Expose
        val prefix: String? = null,
        @SerializedName("style")
        @Expose
        val style: String? = null
    ) {
        /**
         * Matches on fontColor, prefix and style, with nulls on both sides counting as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawTitleStyle
            if (fontColor != other.fontColor) return false
            if (prefix != other.prefix) return false
            if (style != other.style) return false
            return true
        }

        /**
         * A title style with all three fields null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = fontColor?.hashCode() ?: 0
            result = 31 * result + (prefix?.hashCode() ?: 0)
            result = 31 * result + (style?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Video data of a post; asPostEntity reads only url and duration from it.
     */
    class RawVideo(
        @SerializedName("id")
        @Expose
        val id: String? = null,
        @SerializedName("url")
        @Expose
        val url: String? = null,
        @SerializedName("streamType")
        @Expose
        val streamType: String? = null,
        @SerializedName("streamStatus")
        @Expose
        val streamStatus: String? = null,
        @SerializedName("streamStartAt")
        @Expose
        val streamStartAt: Int? = null,
        @SerializedName("streamEndAt")
        @Expose
        val streamEndAt: Int? = null,
        @SerializedName("trailerId")
        @Expose
        val trailerId: String? = null,
        @SerializedName("trailer")
        @Expose
        val trailer: String? = null,
        // 视频时长
        @SerializedName("duration")
        @Expose
        val duration: Int? = null,
    ) {
        /**
         * Compares all nine fields, including the stream timing values and the trailer fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RawVideo
            if (id != other.id) return false
            if (url != other.url) return false
            if (streamType != other.streamType) return false
            if (streamStatus != other.streamStatus) return false
            if (streamStartAt != other.streamStartAt) return false
            if (streamEndAt != other.streamEndAt) return false
            if (trailerId != other.trailerId) return false
            if (trailer != other.trailer) return false
            if (duration != other.duration) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (streamType?.hashCode() ?: 0)
            result = 31 * result + (streamStatus?.hashCode() ?: 0)
            // Nullable Int fields add their own value, or 0 when null. For example, streamStartAt
            // 100 adds 100 before the next multiply by 31.
            result = 31 * result + (streamStartAt ?: 0)
            result = 31 * result + (streamEndAt ?: 0)
            result = 31 * result + (trailerId?.hashCode() ?: 0)
            result = 31 * result + (trailer?.hashCode() ?: 0)
            result = 31 * result + (duration ?: 0)
            return result
        }
    }

    /**
     * Holds just a url, and equals and hashCode depend on that one field. Two Audio objects with a
     * null url are equal and both hash to 0.
     */
    class Audio(
        @SerializedName("url")
        @Expose
        val url: String? = null,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Audio
            if (url != other.url) return false
            return true
        }

        override fun hashCode(): Int {
            return url?.hashCode() ?: 0
        }
    }

    /**
     * Used as RawSection.term, RawChildItem.term and RawPost.primaryTerm; asPostEntity reads only
     * name, termId and termIcon from it.
     */
    class Term(
        // 频道/版块名称
        @SerializedName("name")
        @Expose
        val name: String? = null,
        @SerializedName("slug")
        @Expose
        val slug: String? = null,
        @SerializedName("termId")
        @Expose
        val termId: Int? = null,
        @SerializedName("cursor")
        @Expose
        val cursor: String? = null,
        // 版块继承关系
        @SerializedName("ancestors")
        @Expose
        val ancestors: List<Ancestor>? = null,
        @SerializedName("taxonomy")
        @Expose
        val taxonomy: String? = null,
        @SerializedName("description")
        @Expose
        val description: String? = null,
        @SerializedName("rootSlug")
        @Expose
        val rootSlug: String? = null,
        @SerializedName("parent")
        @Expose
        val parent: Int? = null,
        // 频道/版块URI
        @SerializedName("uri")
        @Expose
        val uri: String? = null,
        // 频道icon
        @SerializedName("termIcon")
        @Expose
        val termIcon: String? = null,
        // 频道头图
        @SerializedName("termPoster")
        @Expose
        val termPoster: String? = null,
    ) {
        /**
         * Compares all twelve fields, with the ancestors list compared element by element through
         * Ancestor.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Term
            if (name != other.name) return false
            if (slug != other.slug) return false
            if (termId != other.termId) return false
            if (cursor != other.cursor) return false
            if (ancestors != other.ancestors) return false
            if (taxonomy != other.taxonomy) return false
            if (description != other.description) return false
            if (rootSlug != other.rootSlug) return false
            if (parent != other.parent) return false
            if (uri != other.uri) return false
            if (termIcon != other.termIcon) return false
            if (termPoster != other.termPoster) return false
            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (slug?.hashCode() ?: 0)
            // termId and parent are Ints added as their values, so termId 12 adds 12 and a null
            // termId adds 0.
            result = 31 * result + (termId ?: 0)
            result = 31 * result + (cursor?.hashCode() ?: 0)
            result = 31 * result + (ancestors?.hashCode() ?: 0)
            result = 31 * result + (taxonomy?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (rootSlug?.hashCode() ?: 0)
            result = 31 * result + (parent ?: 0)
            result = 31 * result + (uri?.hashCode() ?: 0)
            result = 31 * result + (termIcon?.hashCode() ?: 0)
            result = 31 * result + (termPoster?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * A reduced term found in Term.ancestors; it has no slug, cursor, description or poster.
     */
    class Ancestor(
        @SerializedName("parent")
        @Expose
        val parent: Int? = null,
        @SerializedName("taxonomy")
        @Expose
        val taxonomy: String? = null,
        @SerializedName("termId")
        @Expose
        val termId: Int? = null,
        @SerializedName("name")
        @Expose
        val name: String? = null,
        @SerializedName("uri")
        @Expose
        val uri: String? = null,
        @SerializedName("termIcon")
        @Expose
        val termIcon: String? = null,
    ) {
        /**
         * Equality covers all six fields. An Ancestor never equals a Term holding the same values,
         * because the javaClass check fails first.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Ancestor
            if (parent != other.parent) return false
            if (taxonomy != other.taxonomy) return false
            if (termId != other.termId) return false
            if (name != other.name) return false
            if (uri != other.uri) return false
            if (termIcon != other.termIcon) return false
            return true
        }

        /**
         * Starts from parent's own value rather than a hashCode call, with 0 for null; for
         * example, parent 3 starts the result at 3.
         */
        override fun hashCode(): Int {
            var result = parent ?: 0
            result = 31 * result + (taxonomy?.hashCode() ?: 0)
            result = 31 * result + (termId ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (uri?.hashCode() ?: 0)
            result = 31 * result + (termIcon?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * An author of a post. termId is a non-null Long defaulting to 0, unlike the nullable Int ids
     * of Term and Ancestor.
     */
    class Author(
        @SerializedName("name")
        @Expose
        val name: String? = null,
        @SerializedName("slug")
        @Expose
        val slug: String? = null,
        @SerializedName("termId")
        @Expose
        val termId: Long = 0L,
        @SerializedName("avatar")
        @Expose
        val avatar: String? = null,
        @SerializedName("taxonomy")
        @Expose
        val taxonomy: String? = null,
        @SerializedName("description")
        @Expose
        val description: String? = null,
        @SerializedName("rootSlug")
        @Expose
        val rootSlug: String? = null,
        @SerializedName("parent")
        @Expose
        val parent: Int? = null,
        @SerializedName("uri")
        @Expose
        val uri: String? = null
    ) {
        /**
         * Copies name, description (as bio), avatar (as avatarUrl), slug and termId (as id) into a
         * new AuthorEntity and sets every other text field to "". taxonomy, rootSlug, parent and
         * uri are dropped. The nullable sources are passed on without any fallback.
         */
        fun convertToAuthor(): AuthorEntity {
            return AuthorEntity().apply {
                this.id = termId
                this.firstName = ""
                this.lastName = ""
                // this@Author is needed because inside apply a bare name would resolve to the
                // AuthorEntity's own property; the same holds for description, avatar and slug.
                this.name = this@Author.name
                this.title = ""
                this.bio = this@Author.description
                this.email = ""
                this.organization = ""
                this.website = ""
                this.gplus = ""
                this.twitterId = ""
                this.showTwitter = ""
                this.facebook = ""
                this.avatarUrl = this@Author.avatar
                this.photoUrl = ""
                this.pageLink = ""
                this.slug = this@Author.slug
            }
        }

        /**
         * Compares all nine fields, with termId compared as a Long.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Author
            if (name != other.name) return false
            if (slug != other.slug) return false
            if (termId != other.termId) return false
            if (avatar != other.avatar) return false
            if (taxonomy != other.taxonomy) return false
            if (description != other.description) return false
            if (rootSlug != other.rootSlug) return false
            if (parent != other.parent) return false
            if (uri != other.uri) return false
            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (slug?.hashCode() ?: 0)
            // termId is a Long, so Long.hashCode folds its high and low 32 bits together; for a
            // small id such as 7 the hash is just 7.
            result = 31 * result + termId.hashCode()
            result = 31 * result + (avatar?.hashCode() ?: 0)
            result = 31 * result + (taxonomy?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (rootSlug?.hashCode() ?: 0)
            result = 31 * result + (parent ?: 0)
            result = 31 * result + (uri?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Optional URLs for several image sizes, plus an optional pixel width and height; any field
     * may be absent.
     */
    class Thumbnail(
        @SerializedName("original")
        @Expose
        val original: String? = null,
        @SerializedName("url")
        @Expose
        val url: String? = null,
        @SerializedName("small")
        @Expose
        val small: String? = null,
        @SerializedName("medium")
        @Expose
        val medium: String? = null,
        @SerializedName("large")
        @Expose
        val large: String? = null,
        @SerializedName("square")
        @Expose
        val square: String? = null,
        @SerializedName("width")
        @Expose
        val width: Int? = null,
        @SerializedName("height")
        @Expose
        val height: Int? = null
    ) {
        /**
         * Compares all eight fields: the six URL strings and the two dimensions.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Thumbnail
            if (original != other.original) return false
            if (url != other.url) return false
            if (small != other.small) return false
            if (medium != other.medium) return false
            if (large != other.large) return false
            if (square != other.square) return false
            if (width != other.width) return false
            if (height != other.height) return false
            return true
        }

        override fun hashCode(): Int {
            var result = original?.hashCode() ?: 0
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (small?.hashCode() ?: 0)
            result = 31 * result + (medium?.hashCode() ?: 0)
            result = 31 * result + (large?.hashCode() ?: 0)
            result = 31 * result + (square?.hashCode() ?: 0)
            // width and height add their Int values directly, so 640 and 360 add 640 and 360 at
            // their steps, and null adds 0.
            result = 31 * result + (width ?: 0)
            result = 31 * result + (height ?: 0)
            return result
        }
    }

    /**
     * Embedded web content of a section: an embed string and a url, each with an optional width
     * and height. Nothing here requires either to be set.
     */
    class WebviewData(
        @SerializedName("embed")
        @Expose
        val embed: String? = null,
        @SerializedName("height")
        @Expose
        val height: Int? = null,
        @SerializedName("url")
        @Expose
        val url: String? = null,
        @SerializedName("width")
        @Expose
        val width: Int? = null,
    ) {
        /**
         * Compares embed, height, url and width, so two objects with all fields null are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as WebviewData
            if (embed != other.embed) return false
            if (height != other.height) return false
            if (url != other.url) return false
            if (width != other.width) return false
            return true
        }

        /**
         * Hashes the same four fields. height and width add their values directly, with null
         * counted as 0.
         */
        override fun hashCode(): Int {
            var result = embed?.hashCode() ?: 0
            result = 31 * result + (height ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (width ?: 0)
            return result
        }
    }
}
