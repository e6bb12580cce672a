package com.lorlevex.news.db.entities;

public class DisplayConfigEntity {
    public long id;
    public long accountId;
    public boolean showAds;
    /**
     * Leaves both ids at 0 and showAds false until set.
     */
    public DisplayConfigEntity() {
    }
    @Override
    public String toString() {
        return "DisplayConfigEntity{" +
                "id=" + id +
                ", accountId=" + accountId +
                ", showAds=" + showAds +
                '}';
    }
}
