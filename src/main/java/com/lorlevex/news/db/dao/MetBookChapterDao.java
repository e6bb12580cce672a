/*
 * Declares Room access to the book_chapter table: insert or update one chapter, list a book's
 * chapters under a code, and fetch one chapter by code and chapterId.
 */
package com.lorlevex.news.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lorlevex.news.db.entities.MetBookChapterEntity;

import java.util.List;

@Dao
public interface MetBookChapterDao {

    /**
     * REPLACE means a chapter clashing on a unique key overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MetBookChapterEntity chapterEntity);

    @Update
    void update(MetBookChapterEntity chapterEntity);

    /**
     * Chapters come back in ascending dbId order, and the list is empty when nothing matches both
     * code and bookId.
     */
    @Query("select * from book_chapter where code = :code and bookId = :bookId order by dbId ASC")
    List<MetBookChapterEntity> getChapterListByCode(String code, String bookId);

    @Query("select * from book_chapter where code = :code and chapterId = :chapterId limit 1")
    MetBookChapterEntity getChapterByCodeAndChapterId(String code, String chapterId, int isDownloaded);
}
