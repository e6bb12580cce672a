/*
 * Declares the Room queries for the subscriptions table: a plain insert, a delete of every row,
 * and two reads of all rows. One read returns observable LiveData and the other returns a blocking
 * list.
 */
package com.lorlevex.news.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.lorlevex.news.db.entities.WebSubscriptionEntity;

import java.util.List;

@Dao
public interface WebSubscriptionDao {
    @Insert
    void insert(WebSubscriptionEntity subscription);
    @Query("delete from subscriptions")
    void deleteAllSubscriptions();
    @Query("select * from subscriptions")
    LiveData<List<WebSubscriptionEntity>> listSubscriptionsAsync();
    @Query("select * from subscriptions")
    List<WebSubscriptionEntity> getSubscriptions();
}
