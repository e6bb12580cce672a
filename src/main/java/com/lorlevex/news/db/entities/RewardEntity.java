/*
 * Room row for a reward in the "rewards" table. id is generated on insert, and the unique index on
 * orderId makes a second row with the same order id conflict. rewardCode and claimedAtInSec are
 * stored under the columns "code" and "claimedAt".
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "rewards", indices = {@Index(value = "orderId", unique = true)})
public class RewardEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public boolean isRequested;

    public String campaign;
    public String rewardType;
    public String rewardId;
    @ColumnInfo(name = "code")
    public String rewardCode;

    public String orderId;
    @ColumnInfo(name = "claimedAt")
    public long claimedAtInSec = 0;
    public long processTime = 0;
}
