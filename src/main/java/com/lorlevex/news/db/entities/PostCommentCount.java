/*
 * Holds a post id and its comment count as a query result, reading the count from the
 * comment_count column.
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;

public class PostCommentCount {
    public long id;
    @ColumnInfo(name = "comment_count")
    public int commentCount;

    public PostCommentCount(long id, int commentCount){
        this.id = id;
        this.commentCount = commentCount;
    }
}
