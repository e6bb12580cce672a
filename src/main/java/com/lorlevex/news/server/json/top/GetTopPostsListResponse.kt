/*
 * Models the JSON body of a top-posts list for Gson: a response holds sections, each section holds
 * raw posts plus its display settings, and each post nests an embed block and a label. The @Expose
 * marks matter when the Gson instance is built to skip fields without that annotation. Every
 * constructor parameter has a default, so on the JVM each class also gets a no-argument
 * constructor, and keys absent from the JSON keep the defaults shown. Equality is by value across
 * all bound fields, so parsed responses can be compared or used as hash keys.
 */
package com.lorlevex.news.server.json.top

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.server.json.RawAuthor

class GetTopPostsListResponse(
    @Expose
    @SerializedName("sections")
    val sections: List<Section> = listOf()
) {
    /**
     * The class check means an instance of a subclass never equals a plain instance, even with
     * equal sections.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetTopPostsListResponse

        // List equality compares sections pairwise in order, using Section.equals, so equal
        // sections in a different order make responses unequal.
        if (sections != other.sections) return false

        return true
    }

    override fun hashCode(): Int {
        return sections.hashCode()
    }

    /**
     * Each section is one block of posts with its own styling; items stays null rather than empty
     * when the "items" key is absent.
     */
    class Section(
        @Expose
        @SerializedName("items")
        @JvmField
        val items: List<RawPost>? = null
    ) {
        @Expose
        @SerializedName("bgcolor")
        var bgColor: String? = null
        /**
         * The thumbnail values and bgColor are mutable and also feed hashCode, so changing them
         * while a section sits in a hash set or map key breaks lookups.
         */
        @Expose
        @SerializedName("thumbnail_height")
        @JvmField
        var thumbnailHeight: Float = 0F
        @Expose
        @SerializedName("thumbnail_item_number")
        @JvmField
        var thumbnailItemNumber: Float = 0F
        @Expose
        @SerializedName("thumbnail_ratio")
        @JvmField
        var thumbnailRatio: Float = 0F
        /**
         * A section with no "morelink" key gets MoreLink(), whose id of 0 makes MoreLink.isEmpty()
         * return true.
         */
        @Expose
        @SerializedName("morelink")
        @JvmField
        val moreLink: MoreLink = MoreLink()
        @Expose
        @SerializedName("title")
        @JvmField
        val title: String = ""
        @Expose
        @SerializedName("type")
        @JvmField
        val type: String = ""

        // bgcolor holds the top and bottom colors separated by ';'
        fun convertToBackgroundStyle(): BackgroundStyle {
            // Only the first two parts are read and any further ones are ignored; for example
            // "#FF0000;#0000FF" gives top "#FF0000" and bottom "#0000FF".
            val cs = bgColor?.split(";")
            // A null bgColor falls back to "#00000000" for both colors, but an empty string splits
            // into one empty part, so top becomes "" rather than the fallback.
            val topColor = cs?.get(0) ?: "#00000000"
            // With a single value such as "#FF0000" there is no second part, so getOrNull returns
            // null and the bottom color uses the "#00000000" fallback.
            val bottomColor = cs?.getOrNull(1) ?: "#00000000"
            return BackgroundStyle(topColor, bottomColor)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Section

            // Every bound field takes part, so two sections match only if their posts, link,
            // sizing, color, title and type all match.
            if (items != other.items) return false
            if (moreLink != other.moreLink) return false
            if (thumbnailHeight != other.thumbnailHeight) return false
            if (thumbnailItemNumber != other.thumbnailItemNumber) return false
            if (thumbnailRatio != other.thumbnailRatio) return false
            if (bgColor != other.bgColor) return false
            if (title != other.title) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            // Mixes fields in the same order as equals with the usual 31 multiplier; a null items
            // or bgColor contributes 0.
            var result = items?.hashCode() ?: 0
            result = 31 * result + moreLink.hashCode()
            result = 31 * result + thumbnailHeight.hashCode()
            result = 31 * result + thumbnailItemNumber.hashCode()
            result = 31 * result + thumbnailRatio.hashCode()
            result = 31 * result + (bgColor?.hashCode() ?: 0)
            result = 31 * result + title.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }
    }

    /**
     * Post fields are mostly non-null with empty defaults, except title, which stays null when the
     * key is missing; convertToSimplePost turns that into an empty string.
     */
    class RawPost(
        @Expose
        @SerializedName("author")
        val authorList: List<RawAuthor> = listOf(),
        @Expose
        @SerializedName("autoplay")
        val autoplay: Boolean = false,
        @Expose
        @SerializedName("bookmark")
        val bookmark: Boolean = false,
        @Expose
        @SerializedName("description")
        val description: String = "",
        @Expose
        @SerializedName("enable_comment")
        val enableComment: Boolean = false,
        @Expose
        @SerializedName("externalcode")
        val externalCode: ExternalCode = ExternalCode(),
        @Expose
        @SerializedName("featured_video_duration")
        val featuredVideoDuration: String = "",
        @Expose
        @SerializedName("featured_video_url")
        val featuredVideoUrl: String = "",
        @Expose
        @SerializedName("group")
        val group: String = "",
        @Expose
        @SerializedName("groupstyle")
        val groupStyle: String = "",
        @Expose
        @SerializedName("id")
        val id: Long = 0L,
        @Expose
        @SerializedName("label")
        val label: Label = Label(),
        @Expose
        @SerializedName("link")
        val link: String = "",
        @Expose
        @SerializedName("premium")
        val premium: Boolean = false,
        @Expose
        @SerializedName("publish_date")
        val publishDate: Long = 0,
        @Expose
        @SerializedName("teaser_video_url")
        val teaserVideoUrl: String = "",
        @Expose
        @SerializedName("thumbnail")
        val thumbnail: String = "",
        @Expose
        @SerializedName("thumbnail_small")
        val thumbnailSmall: String = "",
        @Expose
        @SerializedName("title")
        val title: String? = null,
        @Expose
        @SerializedName("top_cat_id")
        val topCatId: Int = 0,
        @Expose
        @SerializedName("top_cat_image")
        val topCatImage: String = "",
        @Expose
        @SerializedName("top_cat_name")
        val topCatName: String = "",
        @Expose
        @SerializedName("type")
        val type: String = "",
        @Expose
        @SerializedName("updated_date")
        val updatedDate: Long = 0L
    ) {
        // Joins each author's name with ", ", so authors "A" and "B" give "A, B"; no authors, or a
        // single author with an empty name, gives "N/A".
        fun authorsName(): String {
            return authorList.map { it.name }
                .joinToString(", ")
                .ifEmpty { "N/A" }
        }

        fun convertToSimplePost(): SimplePost {
            // The arguments are positional, so they must stay in the order of SimplePost's
            // parameters; only these six of the post's fields carry over.
            return SimplePost(
                id,
                title ?: "",
                link,
                thumbnail,
                authorsName(),
                enableComment
            )
        }

        // Compares all 24 bound fields, including nested ExternalCode and Label by their own
        // equals, so any differing field makes the posts unequal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RawPost

            if (authorList != other.authorList) return false
            if (autoplay != other.autoplay) return false
            if (bookmark != other.bookmark) return false
            if (description != other.description) return false
            if (enableComment != other.enableComment) return false
            if (externalCode != other.externalCode) return false
            if (featuredVideoDuration != other.featuredVideoDuration) return false
            if (featuredVideoUrl != other.featuredVideoUrl) return false
            if (group != other.group) return false
            if (groupStyle != other.groupStyle) return false
            if (id != other.id) return false
            if (label != other.label) return false
            if (link != other.link) return false
            if (premium != other.premium) return false
            if (publishDate != other.publishDate) return false
            if (teaserVideoUrl != other.teaserVideoUrl) return false
            if (thumbnail != other.thumbnail) return false
            if (thumbnailSmall != other.thumbnailSmall) return false
            if (title != other.title) return false
            if (topCatId != other.topCatId) return false
            if (topCatImage != other.topCatImage) return false
            if (topCatName != other.topCatName) return false
            if (type != other.type) return false
            if (updatedDate != other.updatedDate) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same fields as equals in the same order, which keeps equal posts hashing
            // alike.
            var result = authorList.hashCode()
            result = 31 * result + autoplay.hashCode()
            result = 31 * result + bookmark.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + enableComment.hashCode()
            result = 31 * result + externalCode.hashCode()
            result = 31 * result + featuredVideoDuration.hashCode()
            result = 31 * result + featuredVideoUrl.hashCode()
            result = 31 * result + group.hashCode()
            result = 31 * result + groupStyle.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + label.hashCode()
            result = 31 * result + link.hashCode()
            result = 31 * result + premium.hashCode()
            result = 31 * result + publishDate.hashCode()
            result = 31 * result + teaserVideoUrl.hashCode()
            result = 31 * result + thumbnail.hashCode()
            result = 31 * result + thumbnailSmall.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            // topCatId is already an Int, so it is added directly instead of through hashCode().
            result = 31 * result + topCatId
            result = 31 * result + topCatImage.hashCode()
            result = 31 * result + topCatName.hashCode()
            result = 31 * result + type.hashCode()
            result = 31 * result + updatedDate.hashCode()
            return result
        }
    }

    /**
     * Holds the embedded content block for a post: a webview string with integer width and height,
     * all defaulting to 0 or empty.
     */
    class ExternalCode(
        @Expose
        @SerializedName("height")
        val height: Int = 0,
        @Expose
        @SerializedName("webview")
        val webview: String = "",
        @Expose
        @SerializedName("width")
        val width: Int = 0
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ExternalCode

            if (height != other.height) return false
            if (webview != other.webview) return false
            if (width != other.width) return false

            return true
        }

        override fun hashCode(): Int {
            // Height seeds the hash directly and width is added last without a hashCode call,
            // since both are Ints.
            var result = height
            result = 31 * result + webview.hashCode()
            result = 31 * result + width
            return result
        }
    }

    /**
     * Label text and its two color strings are compared and hashed as plain strings, with empty
     * defaults when keys are missing.
     */
    class Label(
        @Expose
        @SerializedName("background_color")
        val backgroundColor: String = "",
        @Expose
        @SerializedName("color")
        val color: String = "",
        @Expose
        @SerializedName("text")
        val text: String = ""
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Label

            if (backgroundColor != other.backgroundColor) return false
            if (color != other.color) return false
            if (text != other.text) return false

            return true
        }

        override fun hashCode(): Int {
            // Field order matches equals: background color, then color, then text.
            var result = backgroundColor.hashCode()
            result = 31 * result + color.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }
    }


    /**
     * Unlike its sibling classes this is a data class, so equals, hashCode and toString come from
     * the compiler over all three properties.
     */
    data class MoreLink(
        @Expose
        @SerializedName("id")
        val id: Int = 0,
        @Expose
        @SerializedName("text")
        val text: String = "",
        @Expose
        @SerializedName("type")
        val type: String = ""
    ) {
        /**
         * Emptiness depends only on id, so a link with text and type but id 0 still counts as
         * empty, and any non-zero id counts as present.
         */
        fun isEmpty(): Boolean {
            return this.id == 0
        }
    }
}
