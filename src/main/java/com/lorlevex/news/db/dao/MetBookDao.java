/*
 * Declares the Room queries for met_book rows, which MetBookDao_Impl implements; the lookups
 * filter on the user_token column.
 */
package com.lorlevex.news.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.lorlevex.news.db.entities.MetBookEntity;

import java.util.List;

@Dao
public interface MetBookDao {

    // 插入一条数据
    @Insert
    void insert(MetBookEntity book);

    @Update
    public void update(MetBookEntity bookEntity);

    /**
     * Returns the books of every user token.
     */
    @Query("SELECT * FROM met_book")
    List<MetBookEntity> getAllBooks();

    @Query("SELECT * FROM met_book where user_token = :userName")
    List<MetBookEntity> getAllBooksByUser(String userName);

    /**
     * Returns null when no book matches the token and code pair.
     */
    @Query("SELECT * FROM met_book where user_token = :userName AND book_code = :bookCode")
    MetBookEntity getBookByUserAndCode(String userName,String bookCode);


}
