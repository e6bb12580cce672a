/*
 * Declares the Room access for the magazines table: an upsert of one edition and a lookup by
 * editionId.
 */
package com.lorlevex.news.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lorlevex.news.db.entities.MagazineEntity;

@Dao
public interface MagazineDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MagazineEntity magazineEntity);

    /**
     * Returns null when no row matches.
     */
    @Query("select * from magazines where editionId = :editionId limit 1")
    MagazineEntity getMagazineById(long editionId);
}
