package com.lorlevex.news.db.entities;

public class HotTopicEntity {
    public int termId;
    public boolean isPage;
    public String title;
    public String iconUrl;
    public int displayOrder;

    /**
     * Values are stored unchecked, and title or iconUrl may be null.
     */
    public HotTopicEntity(int termId, boolean isPage, String title, String iconUrl, int displayOrder){
        this.termId = termId;
        this.isPage = isPage;
        this.title = title;
        this.iconUrl = iconUrl;
        this.displayOrder = displayOrder;
    }
}
