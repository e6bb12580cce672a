/*
 * Holds the counters of one post and the current user's like, share and read marks, which Room
 * fills from the snake_case columns named below. equals and hashCode treat myRead only as read or
 * unread and compare all other fields exactly.
 */
package com.lorlevex.news.db.entities

import androidx.room.ColumnInfo
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Like, share, read and comment counters of a post, plus the current user's own actions.
 */
class PostCount(
    @JvmField
    var site: String?,
    @ColumnInfo(name = "like_count")
    @JvmField
    var likeCount: Int,
    @ColumnInfo(name = "share_count")
    @JvmField
    var shareCount: Int,
    @ColumnInfo(name = "read_count")
    @JvmField
    var readCount: Int,
    @ColumnInfo(name = "my_like")
    @JvmField
    var myLike: Int,
    @ColumnInfo(name = "my_share")
    @JvmField
    var myShare: Int,
    @ColumnInfo(name = "my_read")
    @JvmField
    var myRead: Int,
    @ColumnInfo(name = "comment_count")
    @JvmField
    var commentCount: Int
) {

    /**
     * No-argument form with site null and every count 0.
     */
    constructor() : this(null, 0, 0, 0, 0, 0, 0, 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a PostCount.
        if (other == null || javaClass != other.javaClass) return false

        val postCount = other as PostCount
        // myRead values of 1 and 3 compare equal because only myRead > 0 is compared. hashCode
        // hashes the same boolean, so equal objects still hash alike.
        return EqualsBuilder()
                .append(likeCount, postCount.likeCount)
                .append(shareCount, postCount.shareCount)
                .append(readCount, postCount.readCount)
                .append(myLike, postCount.myLike)
                .append(myShare, postCount.myShare)
                .append(myRead > 0, postCount.myRead > 0)
                .append(commentCount, postCount.commentCount)
                .append(site, postCount.site)
                .isEquals()
    }

    override fun hashCode(): Int {
        return HashCodeBuilder(17, 37)
                .append(site)
                .append(likeCount)
                .append(shareCount)
                .append(readCount)
                .append(myLike)
                .append(myShare)
                .append(myRead > 0)
                .append(commentCount)
                .toHashCode()
    }

    /**
     * Prints the raw myRead value, so two equal objects can print differently.
     */
    override fun toString(): String {
        return "PostCount{" +
                "site='" + site + '\'' +
                ", likeCount=" + likeCount +
                ", shareCount=" + shareCount +
                ", readCount=" + readCount +
                ", myLike=" + myLike +
                ", myShare=" + myShare +
                ", myRead=" + myRead +
                ", commentCount=" + commentCount +
                '}'
    }
}
