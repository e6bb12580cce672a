/*
 * Stores hot topics in hot_topics, replacing a row whose key is already present, and deleteAll
 * empties the table. Readers observe the topics as LiveData sorted by display_order, lowest first.
 */
package com.lorlevex.news.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lorlevex.news.db.entities.HotTopicEntity;

import java.util.List;

@Dao
public interface HotTopicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HotTopicEntity hotTopic);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HotTopicEntity> hotTopicList);

    @Query("DELETE FROM hot_topics")
    void deleteAll();

    @Query("SELECT * FROM hot_topics ORDER BY display_order ASC")
    LiveData<List<HotTopicEntity>> getHotTopicsAsync();
}
