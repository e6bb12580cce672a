/*
 * Social counters for one post as read from the server, such as likes, shares and reads and the
 * user's own marks. They are extended with a comment count and bookmark flag that carry no JSON
 * annotations. convertToPostCount turns it into the stored PostCount entity. equals and hashCode
 * compare every counter together with the base class state, so instances can be compared or kept
 * in sets.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorlevex.news.db.entities.PostCount;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RawPostCount extends RawPostCountBase
{
    @SerializedName("likeCount")
    @Expose
    public int likeCount = 0;

    @SerializedName("shareCount")
    @Expose
    public int shareCount = 0;

    @SerializedName("readCount")
    @Expose
    public int readCount = 0;

    @SerializedName("mylike")
    @Expose
    public int myLike = 0;

    @SerializedName("myshare")
    @Expose
    public int myShare = 0;

    @SerializedName("myread")
    @Expose
    public int myRead = 0;
    
    public int commentCount = 0;

    /**
     * Used by equals and hashCode but not carried into PostCount by convertToPostCount.
     */
    public boolean isBookmarked = false;

    public PostCount convertToPostCount()
    {
        // Passes site from the base class and the seven counters in constructor order, so the
        // argument order must match PostCount's constructor.
        PostCount count = new PostCount(site, likeCount, shareCount,
                                        readCount, myLike, myShare, myRead,
                                        commentCount);
        return count;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Comparing getClass rather than using instanceof keeps a subclass instance from being
        // equal to a RawPostCount.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        RawPostCount that = (RawPostCount) o;

        // appendSuper folds in the base class equals, so the inherited fields must also match.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(likeCount, that.likeCount)
                .append(shareCount, that.shareCount)
                .append(readCount, that.readCount)
                .append(myLike, that.myLike)
                .append(myShare, that.myShare)
                .append(myRead, that.myRead)
                .append(commentCount, that.commentCount)
                .append(isBookmarked, that.isBookmarked)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields as equals, plus the base hash, so equal objects produce equal
        // hashes.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(likeCount)
                .append(shareCount)
                .append(readCount)
                .append(myLike)
                .append(myShare)
                .append(myRead)
                .append(commentCount)
                .append(isBookmarked)
                .toHashCode();
    }
}
