package com.lorlevex.news.db.dao;

import com.lorlevex.news.db.entities.ActionLogEntity;

public interface ActionLogDao {
    void insert(ActionLogEntity action);

    /**
     * Counts actions of one type logged strictly after startTime.
     */
    int getActionCount(int actionType, long startTime);
}
