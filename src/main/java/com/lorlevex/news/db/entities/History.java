package com.lorlevex.news.db.entities;

/**
 * Every field starts at 0 until set.
 */
public class History {

    public long postId;
    public long accountId;
    public long timestamp;
    public long videoPosition;
}
