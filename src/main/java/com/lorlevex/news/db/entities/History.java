/*
 * One row per account and post pair, holding a timestamp and a video position.
 */
package com.lorlevex.news.db.entities;

import androidx.room.Entity;

@Entity(tableName = "read_histories", primaryKeys = {"accountId", "postId"})
public class History {

    public long postId;
    public long accountId;
    public long timestamp;
    public long videoPosition;
}
