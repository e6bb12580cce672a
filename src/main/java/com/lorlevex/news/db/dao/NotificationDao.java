/*
 * Declares Room access to notifications. The is_deleted flag marks soft deletion, and is_read
 * holds a read timestamp, where 0 means unread.
 */
package com.lorlevex.news.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.lorlevex.news.db.entities.NotificationEntity;

import java.util.List;

@Dao
public interface NotificationDao {
    /**
     * Newest first, excluding soft-deleted rows; Room's LiveData re-runs the query when the table
     * changes.
     */
    @Query(value = "SELECT * FROM notifications WHERE is_deleted = 0 ORDER BY received_at DESC LIMIT :limit")
    LiveData<List<NotificationEntity>> getNotificationsAsync(int limit);
    /**
     * Does not filter on is_deleted, so it can still return a soft-deleted notification.
     */
    @Query(value = "SELECT * FROM notifications WHERE id = :id")
    NotificationEntity getNotificationById(long id);
    @Insert
    void insert(NotificationEntity notification);
    @Query(
            value = "SELECT COUNT(*) FROM notifications where is_read = 0 AND is_deleted = 0")
    int getCount();
    /**
     * Only sets the flag; permanentDeleteByIds removes the rows outright.
     */
    @Query(value = "UPDATE notifications set is_deleted = 1 WHERE id IN (:ids)")
    void deleteByIds(List<Long> ids);
    @Query(value = "DELETE FROM notifications WHERE id IN (:ids)")
    void permanentDeleteByIds(List<Long> ids);
    /**
     * A readTime of 0 leaves the row counted as unread by getCount.
     */
    @Query(value = "UPDATE notifications set is_read = :readTime WHERE id IN (:ids)")
    void updateReadTimestamp(long ids,long readTime);
    @Query(value = "UPDATE notifications set is_read = :readTime WHERE is_read = 0")
    void updateReadTimestampForAll(long readTime);
    @Query(value = "UPDATE notifications set is_seen = :isSeen WHERE is_seen = 0")
    void updateSeenStatusForAll(boolean isSeen);
    @Query(value = "UPDATE notifications set is_deleted = 1")
    void deleteAll();
    @Query(value = "UPDATE notifications set live_info_json = :json WHERE id = :id")
    void updateLiveInfoJson(long id, String json);
}
