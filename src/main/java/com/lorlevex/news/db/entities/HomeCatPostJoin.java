/*
 * Links a home category to a post, keyed by the category and post pair, and carries a path string.
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "home_cat_post_join", primaryKeys = {"category_id", "post_id"})
public class HomeCatPostJoin {
    @ColumnInfo(name = "category_id")
    public final int categoryId;
    @ColumnInfo(name = "post_id")
    public final long postId;
    // The only non-final field, so path can change after construction while the key pair stays
    // fixed.
    public String path;
    public HomeCatPostJoin(final int categoryId, final long postId, final String path){
        this.categoryId = categoryId;
        this.postId = postId;
        this.path = path;
    }
}
