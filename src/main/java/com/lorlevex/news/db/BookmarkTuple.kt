/*
 * Holds one bookmark row from a Room query together with the post's author join rows, and compares
 * instances by value over every field.
 */
package com.lorlevex.news.db

import androidx.room.ColumnInfo
import androidx.room.Relation
import com.lorlevex.news.db.entities.PostAuthorJoin
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

class BookmarkTuple {
    @JvmField
    var postId: Long = 0
    @ColumnInfo(name = "publish_date")
    @JvmField
    var publishDate: Long = 0
    @JvmField
    var title: String? = null
    @JvmField
    var thumbnail: String? = null
    @JvmField
    var magazineId: Long? = null
    /**
     * Room fills authors with a separate query that matches this tuple's postId to post_id in
     * PostAuthorJoin, and authors stays null until Room sets it.
     */
    @Relation(parentColumn = "postId", entityColumn = "post_id")
    @JvmField
    var authors: List<PostAuthorJoin>? = null
    @JvmField
    var accountId: Long = 0
    @JvmField
    var isBookmarked = false

    /**
     * equals and hashCode use the same eight fields, so equal tuples always hash alike, and any
     * new field must be added to both builders.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BookmarkTuple) return false

        return EqualsBuilder()
                .append(postId, o.postId)
                .append(publishDate, o.publishDate)
                .append(accountId, o.accountId)
                .append(isBookmarked, o.isBookmarked)
                .append(title, o.title)
                .append(thumbnail, o.thumbnail)
                .append(magazineId, o.magazineId)
                .append(authors, o.authors)
                .isEquals
    }

    override fun hashCode(): Int {
        // HashCodeBuilder requires both numbers, the seed and the multiplier, to be odd and
        // non-zero.
        return HashCodeBuilder(17, 37)
                .append(postId)
                .append(publishDate)
                .append(title)
                .append(thumbnail)
                .append(magazineId)
                .append(authors)
                .append(accountId)
                .append(isBookmarked)
                .toHashCode()
    }
}
