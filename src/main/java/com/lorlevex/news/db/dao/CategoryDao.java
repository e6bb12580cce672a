/*
 * Room DAO interface for categories; it declares no queries or operations.
 */
package com.lorlevex.news.db.dao;

import androidx.room.Dao;

@Dao
public interface CategoryDao {
}
