package com.lorlevex.news.db.entities;

public class MagazineEntity {

    public long editionId;
    public String editionDate;
    public int editionCatId;

    public MagazineEntity (){}

    /**
     * editionDate stays null and editionCatId stays 0.
     */
    public MagazineEntity(long id) {
        this.editionId = id;
    }
}
