/*
 * Declares a Room database with two DAO accessors, one for book rows and one for chapter rows.
 */
package com.lorlevex.news.db;

import androidx.room.RoomDatabase;

import com.lorlevex.news.db.dao.MetBookChapterDao;
import com.lorlevex.news.db.dao.MetBookDao;

public abstract class METDatabase extends RoomDatabase {

    public abstract MetBookDao metBookDao();

    public abstract MetBookChapterDao metBookChapterDao();

}
