/*
 * Represents one magazine edition keyed by editionId, with its date string and category id.
 */
package com.lorlevex.news.db.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "magazines")
public class MagazineEntity {

    @PrimaryKey
    public long editionId;
    public String editionDate;
    public int editionCatId;

    public MagazineEntity (){}

    /**
     * Sets only the key, leaving editionDate null and editionCatId 0.
     */
    public MagazineEntity(long id) {
        this.editionId = id;
    }
}
