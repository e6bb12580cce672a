/*
 * Represents one article from a Gson-parsed posts list and adapts it to the PostModel interface,
 * with a default for every JSON key that is missing. The getters derive display values: a title
 * with markup stripped, joined author names with an "N/A" fallback, the first author's id and
 * photo, and whether a playable video exists. The extension functions at the end turn the same
 * object into a PostEntity row and a list of PostAuthorJoin rows, both keyed by the post id.
 * convertToSimplePost packs a smaller SimplePost from the raw fields.
 */
package com.lorlevex.news.server.json.author

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.db.entities.PostAuthorJoin
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.server.json.RawAuthor
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.utils.VideoUrlUtil
import org.jsoup.nodes.Element

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. id
 * and title stay private and are read through id(), title() or the PostModel getters.
 */
class TermPost(@SerializedName("id")
               @Expose
               private val id: Long = 0,
               @SerializedName("link")
               @Expose
               val link: String = "",
               @SerializedName("title")
               @Expose
               private val title: String = "",
               @SerializedName("description")
               @Expose
               val description: String = "",
               @SerializedName("publish_date")
               @Expose
               val publishDate: Long = 0,
               @SerializedName("updated_date")
               @Expose
               val updatedDate: Long = 0,
               @SerializedName("author")
               @Expose
               val authorList: List<RawAuthor>? = null,
               @SerializedName("thumbnail")
               @Expose
               val thumbnail: String = "",
               @SerializedName("thumbnail_small")
               @Expose
               val thumbnailSmall: String = "",
               @SerializedName("square_image")
               @Expose
               val squareImage: String? = null,
               @SerializedName("featured_video_url")
               @Expose
               val featuredVideoUrl: String = "",
               @SerializedName("featured_video_duration")
               @Expose
               val featuredVideoDuration: String = "",
               @SerializedName("featured_audio_url")
               @Expose
               val featuredAudioUrl: String = "",
               @SerializedName("featured_audio_duration")
               @Expose
               val featuredAudioDuration: String = "",
               @SerializedName("teaser_video_url")
               @Expose
               val teaserVideoUrl: String = "",
               @SerializedName("recommend_to_app")
               @Expose
               val recommendToApp: Boolean = false,
               @SerializedName("primary_cat_id")
               @Expose
               val primaryCatId: String = "",
               @SerializedName("app_top_id")
               @Expose
               val appTopId: Int = 0,
               @SerializedName("top_cat_name")
               @Expose
               val topCatName: String = "",
               @SerializedName("top_cat_image")
               @Expose
               val topCatImage: String = "",
               @SerializedName("enable_comment")
               @Expose
               val enableComment: Boolean = false,
               @SerializedName("premium")
               @Expose
               val premium: Boolean = false,
               @SerializedName("tag")
               @Expose
               val tag: String = "") : PostModel {

    // Returns the same value as getId(). The extension functions below call it because they cannot
    // reach the private property.
    fun id() : Long {
        return id
    }

    // Returns the title as received, with any HTML entities or tags still in it. asPostEntity and
    // convertToSimplePost store this raw form rather than the getTitle result.
    fun title() : String {
        return title
    }
    // Display title with the markup removed through HtmlUtil.fromHtml. For example, "A &amp; B"
    // becomes "A & B".
    override fun getTitle(): String {
        return HtmlUtil.fromHtml(title).toString()
    }

    override fun getThumbnailImage(): String {
        return thumbnailSmall
    }

    override fun getFeaturedImage(): String {
        return thumbnail
    }

    // Falls back to thumbnail when squareImage is null or empty: squareImage "" with thumbnail
    // "t.jpg" gives "t.jpg". The trailing ?: "" only satisfies the nullable type.
    val squareThumbnailImage: String
        get() = if (TextUtils.isEmpty(squareImage)) thumbnail else squareImage ?: ""

    override fun getHtmlElement(): Element? {
        return null
    }

    override fun getDate(): Long {
        return publishDate
    }

    // Joins every author name with ", ", so names A and B give "A, B". A null or empty list gives
    // "N/A", but a single author whose name is empty gives an empty string.
    override fun getAuthor(): String {
        if (authorList.isNullOrEmpty()) return "N/A"
        return authorList.joinToString(", ") { it.name }
    }

    // Same join as getAuthor, but the "N/A" fallback is applied after joining, so a lone author
    // with an empty name also yields "N/A". Two empty names still yield ", ".
    fun authorsName(): String {
        return (authorList ?: emptyList<RawAuthor>())
            .joinToString(", ") { it.name }
            .takeIf { it.isNotEmpty() } ?: "N/A"
    }

    override fun getAuthorWithLinks(): String {
        return ""
    }

    // Only the first author counts. A null or empty list gives 0 here, and getAuthorPhoto gives
    // null in the same case.
    override fun getAuthorId(): Long {
        return authorList?.firstOrNull()?.id ?: 0L
    }

    override fun getAuthorPhoto(): String? {
        return authorList?.firstOrNull()?.avatarUrl
    }

    override fun getCatIdForApp(): Int {
        return 0
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getViewType(): Int {
        return 0
    }

    // Ignores the value, so getViewType keeps returning 0.
    override fun setViewType(type: Int) {

    }

    override fun getFeaturedImageCaption(): String? {
        return ""
    }

    override fun enableComment(): Boolean {
        return enableComment
    }

    // A non-empty teaser URL is enough by itself. Otherwise the featured URL must be non-empty and
    // not the literal text "false", so teaser "" with featured "false" gives false.
    override fun hasVideo(): Boolean {
        if (teaserVideoUrl.isNotEmpty()) {
            return true
        } else if (featuredVideoUrl.isNotEmpty() && featuredVideoUrl != "false") {
            return true
        }
        return false
    }

    override fun getVideoUrl(): String {
        return featuredVideoUrl
    }

    override fun getAudioUrl(): String {
        return featuredAudioUrl
    }

    // Reads from featuredVideoUrl only, so a post that hasVideo accepts because of its teaser URL
    // alone passes an empty string to extractYoutubeId.
    override fun getVideoId(): String {
        return VideoUrlUtil.extractYoutubeId(getVideoUrl())
    }

    override fun getId(): Long {
        return id
    }

    override fun getDesc(): String? {
        return description
    }

    // Packs the raw title together with the authorsName result, so missing authors appear as "N/A"
    // here too.
    fun convertToSimplePost(): SimplePost {
        return SimplePost(
                id,
                title,
                link,
                thumbnail,
                authorsName(),
                enableComment
        )
    }

    // Compares field by field. The javaClass check returns false for null or any other type before
    // the cast runs.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TermPost
        if (id != other.id) return false
        if (link != other.link) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (publishDate != other.publishDate) return false
        if (updatedDate != other.updatedDate) return false
        if (authorList != other.authorList) return false
        if (thumbnail != other.thumbnail) return false
        if (thumbnailSmall != other.thumbnailSmall) return false
        if (featuredVideoUrl != other.featuredVideoUrl) return false
        if (featuredVideoDuration != other.featuredVideoDuration) return false
        if (featuredAudioUrl != other.featuredAudioUrl) return false
        if (featuredAudioDuration != other.featuredAudioDuration) return false
        if (teaserVideoUrl != other.teaserVideoUrl) return false
        if (recommendToApp != other.recommendToApp) return false
        if (primaryCatId != other.primaryCatId) return false
        if (appTopId != other.appTopId) return false
        if (topCatName != other.topCatName) return false
        if (topCatImage != other.topCatImage) return false
        if (enableComment != other.enableComment) return false
        if (premium != other.premium) return false
        if (tag != other.tag) return false
        return true
    }

    // Combines the same fields in the same order as equals, multiplying by 31 at each step, so
    // equal posts always hash alike. A null authorList contributes 0.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + publishDate.hashCode()
        result = 31 * result + updatedDate.hashCode()
        result = 31 * result + (authorList?.hashCode() ?: 0)
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + thumbnailSmall.hashCode()
        result = 31 * result + featuredVideoUrl.hashCode()
        result = 31 * result + featuredVideoDuration.hashCode()
        result = 31 * result + featuredAudioUrl.hashCode()
        result = 31 * result + featuredAudioDuration.hashCode()
        result = 31 * result + teaserVideoUrl.hashCode()
        result = 31 * result + recommendToApp.hashCode()
        result = 31 * result + primaryCatId.hashCode()
        result = 31 * result + appTopId
        result = 31 * result + topCatName.hashCode()
        result = 31 * result + topCatImage.hashCode()
        result = 31 * result + enableComment.hashCode()
        result = 31 * result + premium.hashCode()
        result = 31 * result + tag.hashCode()
        return result
    }


}

/**
 * Builds a database row keyed by id() and copies the scalar fields one to one. Authors are stored
 * separately through asAuthors, the comment flag becomes 1 or 0, and the title kept is the raw
 * one.
 */
fun TermPost.asPostEntity(): PostEntity {
    return PostEntity(id()).also { entity ->
        entity.link = link
        entity.title = title()
        entity.publishDate = publishDate
        entity.updatedDate = updatedDate
        entity.thumbnail = thumbnail
        entity.thumbnailSmall = thumbnailSmall
        entity.featuredVideoUrl = featuredVideoUrl
        entity.featuredVideoDuration = featuredVideoDuration
        entity.featuredAudioUrl = featuredAudioUrl
        entity.desc = description
        entity.primaryCatId = primaryCatId
        entity.appTopId = appTopId
        entity.enableComment = if (enableComment) 1 else 0
        entity.premium = premium
        entity.topCatName = topCatName
        entity.topCatImage = topCatImage
        // Each new row starts with a fresh PostCount rather than one read from the response.
        entity.postCount = PostCount()
    }
}

/**
 * Produces one PostAuthorJoin per raw author, in list order, each linking this post's id to that
 * author's id. A null authorList yields an empty list.
 */
fun TermPost.asAuthors(): List<PostAuthorJoin> {
    val result = mutableListOf<PostAuthorJoin>()
    authorList?.forEach { rawAuthor ->
        val author = PostAuthorJoin(
            id(),
            rawAuthor.id,
            "",
        )
        author.name = rawAuthor.name
        author.firstName = rawAuthor.firstName
        author.lastName = rawAuthor.lastName
        author.avatarUrl = rawAuthor.avatarUrl
        result.add(author)
    }
    return result
}
