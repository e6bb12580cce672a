/*
 * Maps a display_configs row holding a generated id, the owning account's id and an ads flag.
 * toString prints all three fields.
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "display_configs")
public class DisplayConfigEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * AccountAndConfig matches this column against the account's id.
     */
    @ColumnInfo(name = "account_id")
    public long accountId;
    @ColumnInfo(name = "show_ads")
    public boolean showAds;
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
