package com.lorlevex.news.db.entities;

public class PostCommentCount {
    public long id;
    public int commentCount;

    /**
     * Pairs a post id with its comment count.
     */
    public PostCommentCount(long id, int commentCount){
        this.id = id;
        this.commentCount = commentCount;
    }
}
