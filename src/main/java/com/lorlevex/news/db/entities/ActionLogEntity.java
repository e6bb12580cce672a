/*
 * Maps one actions_log row: a generated id plus an integer action type and a long timestamp.
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "actions_log")
public class ActionLogEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "action_type")
    public int actionType;
    @ColumnInfo(name = "action_timestamp")
    public long actionTimestamp;

    /**
     * Leaves id at 0, which Room treats as unset so the insert assigns a new key.
     */
    public ActionLogEntity(int actionType, long actionTimestamp){
        this.actionType = actionType;
        this.actionTimestamp = actionTimestamp;
    }
}
