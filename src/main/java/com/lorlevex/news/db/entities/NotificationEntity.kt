/*
 * Room entity for the "notifications" table that also acts as a PostModel, so a notification can
 * be shown wherever posts are listed. The author is stored through @Embedded with an "author_"
 * prefix, so AuthorEntity's fields become columns of this table, such as author_name. The viewType
 * and liveInfo fields are marked @Ignore and are never stored; the live data is kept only as the
 * liveInfoJson string. Most PostModel getters return fixed values (null, "", 0 or false), and the
 * rest map onto stored columns.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.server.json.RawLiveStream

import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.jsoup.nodes.Element

@Entity(tableName = "notifications")
class NotificationEntity: PostModel {
    /**
     * The id is not generated and must be supplied by the caller.
     */
    @JvmField
    @PrimaryKey
    var id: Long = 0
    @JvmField
    @ColumnInfo(name = "read_timestamp")
    var readTimeStamp: Long = 0
    @JvmField
    var link: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    @ColumnInfo(name = "publish_date")
    var publishDate: Long = 0
    @JvmField
    @ColumnInfo(name = "updated_date")
    var updatedDate: Long = 0
    @JvmField
    var thumbnail: String? = null
    @JvmField
    @ColumnInfo(name = "thumbnail_small")
    var thumbnailSmall: String? = null
    @JvmField
    @ColumnInfo(name = "featured_audio_url")
    var featuredAudioUrl: String? = null
    @JvmField
    @ColumnInfo(name = "featured_video_url")
    var featuredVideoUrl: String? = null
    @JvmField
    var content: String? = null
    @JvmField
    @Embedded(prefix = "author_")
    var author: AuthorEntity? = null
    @JvmField
    var deleted: Boolean = false
    @JvmField
    var seen: Boolean = false
    @JvmField
    @ColumnInfo(name = "live_info_json")
    var liveInfoJson: String? = null
    /**
     * Not persisted, so a notification read from the database starts with 0 until setViewType is
     * called.
     */
    @Ignore
    private var viewType: Int = 0
    /**
     * Ignored by Room; only liveInfoJson is written to the table, and this file never fills
     * liveInfo from it.
     */
    @JvmField
    @Ignore
    var liveInfo: RawLiveStream? = null
    /**
     * A nullable Int maps to a nullable column; primaryCatId and termTopParent are left out of
     * equals and hashCode.
     */
    @JvmField
    @ColumnInfo(name = "primary_cat_id")
    var primaryCatId: Int? = null
    @JvmField
    @ColumnInfo(name = "term_top_parent")
    var termTopParent: Int? = null

    override fun getTitle(): String? {
        return title
    }

    override fun getDesc(): String {
        return ""
    }

    override fun getUrl(): String? {
        return link
    }

    override fun getLabel(): String? {
        return null
    }

    override fun getId(): Long {
        return id
    }

    override fun getViewType(): Int {
        return viewType
    }

    override fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    /**
     * Reports the publish date; updatedDate is not used here.
     */
    override fun getDate(): Long {
        return publishDate

    }

    override fun getCatIconUrl(): String? {
        return null
    }

    override fun getThumbnailImage(): String? {
        return thumbnail

    }

    override fun getFeaturedImage(): String? {
        return null
    }

    override fun getFeaturedImageCaption(): String? {
        return null
    }

    override fun getVideoUrl(): String? {
        return featuredVideoUrl
    }

    /**
     * A null audio URL comes back as an empty string, never null.
     */
    override fun getAudioUrl(): String {
        return featuredAudioUrl ?: ""
    }

    override fun getVideoId(): String? {
        return null
    }

    override fun hasVideo(): Boolean {
        return false
    }

    override fun getAuthorId(): Long {
        return 0
    }

    /**
     * Returns "N/A" both when there is no author and when the author has no name.
     */
    override fun getAuthor(): String {
        return author?.name ?: "N/A"
    }

    /**
     * Any non-null author is routed to getAuthor, so the result always matches getAuthor: the
     * author's name or "N/A".
     */
    override fun getAuthorWithLinks(): String {
        return author
                ?.let { getAuthor() }
                ?: "N/A"
    }

    override fun getAuthorPhoto(): String {
        return ""
    }

    override fun getPricatName(): String? {
        return null
    }

    override fun getHtmlElement(): Element? {
        return null
    }

    override fun getCatIdForApp(): Int {
        return 0
    }

    override fun enableComment(): Boolean {
        return false
    }

    /**
     * Includes only id, title, publishDate and deleted; the toString calls on the character
     * literals just append a quote and a closing brace.
     */
    override fun toString(): String {
        return "NotificationEntity{" +
                "id=" + id +
                ", title='" + title + '\''.toString() +
                ", publishDate=" + publishDate +
                ", deleted=" + deleted +
                '}'.toString()
    }

    /**
     * Compares the non-stored viewType and liveInfo fields as well, so a freshly loaded row can
     * differ from an in-memory copy that has them set. The author is compared with
     * AuthorEntity.equals. The fields featuredAudioUrl, liveInfoJson, primaryCatId and
     * termTopParent are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationEntity) return false

        return EqualsBuilder()
                .append(id, other.id)
                .append(readTimeStamp, other.readTimeStamp)
                .append(publishDate, other.publishDate)
                .append(updatedDate, other.updatedDate)
                .append(deleted, other.deleted)
                .append(seen, other.seen)
                .append(viewType, other.viewType)
                .append(liveInfo, other.liveInfo)
                .append(link, other.link)
                .append(title, other.title)
                .append(thumbnail, other.thumbnail)
                .append(thumbnailSmall, other.thumbnailSmall)
                .append(featuredVideoUrl, other.featuredVideoUrl)
                .append(content, other.content)
                .append(author, other.author)
                .isEquals
    }

    /**
     * Covers the same fields that equals compares, so equal notifications hash equally.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 37)
                .append(id)
                .append(readTimeStamp)
                .append(link)
                .append(title)
                .append(publishDate)
                .append(updatedDate)
                .append(thumbnail)
                .append(thumbnailSmall)
                .append(featuredVideoUrl)
                .append(content)
                .append(author)
                .append(deleted)
                .append(seen)
                .append(viewType)
                .append(liveInfo)
                .toHashCode()
    }
}
