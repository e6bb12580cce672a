/*
 * Holds one post row from a query together with its author join rows, and defines value equality
 * over it. Two instances match when they describe the same post, account, title, thumbnail and
 * authors.
 */
package com.lorlevex.news.db;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.Relation;
import com.lorlevex.news.db.entities.PostAuthorJoin;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HistoryTuple {
    public long postId;
    /**
     * Maps the publish_date result column onto this field; the other column fields are matched by
     * their own names.
     */
    @ColumnInfo(name = "publish_date")
    public long publishDate;
    public long accountId;
    public long timestamp;
    public String title;
    public String thumbnail;
    /**
     * Room skips this field when reading rows, so it stays 0 unless code sets it, and equality
     * ignores it.
     */
    @Ignore
    public int type;
    /**
     * Room fills this list by matching this tuple's postId against post_id in the join entity.
     */
    @Relation(parentColumn = "postId", entityColumn = "post_id")
    public List<PostAuthorJoin> authors;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HistoryTuple)) {
            return false;
        }

        HistoryTuple rhs = (HistoryTuple) o;
        // timestamp and type are left out, so the same post read at two different times compares
        // equal.
        return new EqualsBuilder()
                .append(this.postId, rhs.postId)
                .append(this.publishDate, rhs.publishDate)
                .append(this.accountId, rhs.accountId)
                .append(this.title, rhs.title)
                .append(this.thumbnail, rhs.thumbnail)
                .append(this.authors, rhs.authors)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, which keeps equal objects on equal
        // hashes; 17 and 37 are the builder's odd start value and multiplier.
        return new HashCodeBuilder(17, 37)
                .append(postId)
                .append(publishDate)
                .append(title)
                .append(thumbnail)
                .append(authors)
                .append(accountId)
                .toHashCode();
    }
}
