package com.lorlevex.news.db.dao;

import androidx.lifecycle.LiveData;

import com.lorlevex.news.db.entities.WebSubscriptionEntity;

import java.util.List;

public interface WebSubscriptionDao {
    /**
     * A new row is written. A clash with an existing id throws instead of replacing it.
     */
    void insert(WebSubscriptionEntity subscription);
    void deleteAllSubscriptions();
    LiveData<List<WebSubscriptionEntity>> listSubscriptionsAsync();
    List<WebSubscriptionEntity> getSubscriptions();
}
