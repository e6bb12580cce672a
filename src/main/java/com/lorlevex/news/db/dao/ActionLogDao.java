/*
 * Room access to the actions_log table: inserts one logged action and counts rows of a given
 * action type stamped strictly after a start time.
 */
package com.lorlevex.news.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.lorlevex.news.db.entities.ActionLogEntity;

@Dao
public interface ActionLogDao {
    @Insert
    void insert(ActionLogEntity action);

    @Query("select count(*) from actions_log where action_type = :actionType and action_timestamp > :startTime")
    int getActionCount(int actionType, long startTime);
}
