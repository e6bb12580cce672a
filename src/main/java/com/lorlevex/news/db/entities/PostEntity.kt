/*
 * Maps one news post to a row of the Room "posts" table, renaming many columns through ColumnInfo.
 * Fields marked Ignore, such as viewType, postType, element and the top category name and image,
 * live only in memory and hold their defaults on any row Room reads back. The constructors fill
 * only the id, the id and content JSON, or a short set of list fields, and a post without a title
 * counts as a placeholder. equals and hashCode read the same mutable fields, so the two stay
 * consistent with each other.
 */
package com.lorlevex.news.db.entities

import androidx.room.Embedded
import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Objects
import org.jsoup.nodes.Element

/**
 * Room row of the "posts" table. equals and hashCode cover 30 of the fields, and element is one of
 * them even though it is never stored.
 */
@Entity(tableName = "posts")
class PostEntity {
    @JvmField
    @PrimaryKey
    var id: Long = 0

    @JvmField
    @ColumnInfo(name = "article_type")
    var articleType: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var link: String? = null

    @JvmField
    var thumbnail: String? = null

    @JvmField
    @ColumnInfo(name = "thumbnail_small")
    var thumbnailSmall: String? = null

    @JvmField
    @ColumnInfo(name = "featured_video_url")
    var featuredVideoUrl: String? = null

    @JvmField
    @ColumnInfo(name = "teaser_video_url")
    var teaserVideoUrl: String? = null

    @JvmField
    @ColumnInfo(name = "featured_video_duration")
    var featuredVideoDuration: String? = null

    @JvmField
    @ColumnInfo(name = "featured_image_caption")
    var featuredImageCaption: String? = null

    @JvmField
    @ColumnInfo(name = "publish_date")
    var publishDate: Long = 0

    @JvmField
    @ColumnInfo(name = "updated_date")
    var updatedDate: Long = 0

    @JvmField
    @ColumnInfo(name = "content_json")
    var contentJson: String? = null

    @JvmField
    var content: String? = null

    @JvmField
    var desc: String? = null

    @JvmField
    @ColumnInfo(name = "primary_category_id")
    var primaryCatId: String? = null

    @JvmField
    @ColumnInfo(name = "app_top_id")
    var appTopId = 0

    @JvmField
    var recommend = false

    /**
     * Embedded flattens the columns of PostCount into the posts table rather than a separate
     * table; Room leaves this null when a read row has all of those columns null.
     */
    @JvmField
    @Embedded
    var postCount: PostCount? = null

    /**
     * Not stored and, unlike postType, left out of equals and hashCode, so two posts that differ
     * only here compare equal.
     */
    @JvmField
    @Ignore
    var viewType = 0

    @JvmField
    var publisher: String? = null

    @JvmField
    @ColumnInfo(name = "publisher_icon_url")
    var publisherIconUrl: String? = null

    /**
     * Without JvmField, Java callers reach this through getPostType and setPostType; it is not
     * stored, yet it still counts in equals and hashCode.
     */
    @Ignore
    var postType = 0

    @JvmField
    @Ignore
    var element: Element? = null

    @JvmField
    @ColumnInfo(name = "enable_comment")
    var enableComment = 0

    @JvmField
    @ColumnInfo(name = "live_info_json")
    var liveInfoJson: String? = null

    @JvmField
    @ColumnInfo(name = "live_chat_url")
    var liveChatUrl: String? = null

    @JvmField
    @ColumnInfo(name = "featured_audio_url")
    var featuredAudioUrl: String? = null

    @Ignore
    var topCatName: String? = null

    @Ignore
    var topCatImage: String? = null

    @JvmField
    var premium = false

    /**
     * The SQL default of 1 applies only to rows inserted without this column, as for the other two
     * defaultValue columns below; inserts through the entity write the Kotlin value, false unless
     * set.
     */
    @JvmField
    @ColumnInfo(name = "no_ads", defaultValue = "1")
    var noAds = false

    @JvmField
    @ColumnInfo(name = "no_recommendation", defaultValue = "1")
    var noRecommendation = false

    @JvmField
    var template: String? = null

    @JvmField
    var webview_url: String? = null

    @JvmField
    @ColumnInfo(name = "share_image")
    var shareImage: String? = null

    @JvmField
    @ColumnInfo(name = "square_image")
    var squareImage: String? = null

    @JvmField
    @ColumnInfo(name = "no_update_date", defaultValue = "1")
    var noUpdateDate = false

    @JvmField
    @ColumnInfo(name = "tags_json")
    var tagsJson: String? = null

    @JvmField
    @ColumnInfo(name = "country_json")
    var countryJson: String? = null

    constructor()
    /**
     * Holds just the id; with no title the entity counts as a placeholder.
     */
    constructor(postId: Long) {
        this.id = postId
    }

    /**
     * The argument goes to contentJson, not content; title stays null, so isPlaceHolder returns
     * true.
     */
    constructor(postId: Long, content: String) {
        this.id = postId
        this.contentJson = content
    }

    constructor(
        postId: Long, title: String, link: String, thumbnail: String, publishDate: Long, updatedDate: Long
    ) {
        this.id = postId
        this.title = title
        this.link = link
        this.thumbnail = thumbnail
        this.publishDate = publishDate
        this.updatedDate = updatedDate
    }

    /**
     * True when title is null or empty, since TextUtils.isEmpty treats both alike; for example
     * PostEntity(5L) is a placeholder until a title is set.
     */
    fun isPlaceHolder(): Boolean {
        return TextUtils.isEmpty(title)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means a subclass instance never equals a PostEntity.
        if (other == null || javaClass != other.javaClass) return false
        val postEntity = other as PostEntity
        // articleType, teaserVideoUrl, featuredVideoDuration, viewType, topCatName, topCatImage,
        // shareImage, tagsJson and countryJson are not compared, so posts differing only in these
        // are equal.
        return id == postEntity.id && publishDate == postEntity.publishDate && updatedDate == postEntity.updatedDate && appTopId == postEntity.appTopId && recommend == postEntity.recommend && postType == postEntity.postType && link == postEntity.link && title == postEntity.title && thumbnail == postEntity.thumbnail && thumbnailSmall == postEntity.thumbnailSmall && featuredVideoUrl == postEntity.featuredVideoUrl && featuredImageCaption == postEntity.featuredImageCaption && content == postEntity.content && contentJson == postEntity.contentJson && desc == postEntity.desc && primaryCatId == postEntity.primaryCatId && postCount == postEntity.postCount && publisher == postEntity.publisher && publisherIconUrl == postEntity.publisherIconUrl && enableComment == postEntity.enableComment && liveInfoJson == postEntity.liveInfoJson && liveChatUrl == postEntity.liveChatUrl && featuredAudioUrl == postEntity.featuredAudioUrl && noAds == postEntity.noAds && noRecommendation == postEntity.noRecommendation && element == postEntity.element && template == postEntity.template && webview_url == postEntity.webview_url && squareImage == postEntity.squareImage && noUpdateDate == postEntity.noUpdateDate
    }

    /**
     * Since every hashed field is mutable, changing one after the entity goes into a hash set or
     * becomes a map key changes its hash, and the lookup no longer finds it.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            link,
            title,
            publishDate,
            updatedDate,
            thumbnail,
            thumbnailSmall,
            featuredVideoUrl,
            featuredImageCaption,
            content,
            contentJson,
            desc,
            primaryCatId,
            appTopId,
            recommend,
            postCount,
            publisher,
            publisherIconUrl,
            postType,
            element,
            enableComment,
            liveInfoJson,
            liveChatUrl,
            featuredAudioUrl,
            noAds,
            noRecommendation,
            template,
            webview_url,
            squareImage,
            noUpdateDate
        )
    }
}
