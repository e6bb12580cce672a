/*
 * Holds one hot topic row keyed by term_id, with a page flag, title, icon URL and display order.
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "hot_topics")
public class HotTopicEntity {
    /**
     * A plain key without autoGenerate, so every term id must be supplied by the caller and be
     * unique across rows.
     */
    @PrimaryKey
    @ColumnInfo(name = "term_id")
    public int termId;
    @ColumnInfo(name = "is_page")
    public boolean isPage;
    public String title;
    @ColumnInfo(name = "icon_url")
    public String iconUrl;
    @ColumnInfo(name = "display_order")
    public int displayOrder;

    public HotTopicEntity(int termId, boolean isPage, String title, String iconUrl, int displayOrder){
        this.termId = termId;
        this.isPage = isPage;
        this.title = title;
        this.iconUrl = iconUrl;
        this.displayOrder = displayOrder;
    }
}
