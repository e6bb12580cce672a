package com.lorlevex.news.db.entities;

/**
 * categoryId and postId cannot change after construction. Only path can.
 */
public class HomeCatPostJoin {
    public final int categoryId;
    public final long postId;
    public String path;
    public HomeCatPostJoin(final int categoryId, final long postId, final String path){
        this.categoryId = categoryId;
        this.postId = postId;
        this.path = path;
    }
}
