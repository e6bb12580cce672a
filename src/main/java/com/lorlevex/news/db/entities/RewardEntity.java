package com.lorlevex.news.db.entities;

/**
 * claimedAtInSec and processTime stay 0 until assigned.
 */
public class RewardEntity {
    public long id;
    public boolean isRequested;

    public String campaign;
    public String rewardType;
    public String rewardId;
    public String rewardCode;

    public String orderId;
    public long claimedAtInSec = 0;
    public long processTime = 0;
}
