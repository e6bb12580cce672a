package com.lorlevex.news.db.entities;

public class ActionLogEntity {
    public long id;
    public int actionType;
    public long actionTimestamp;

    /**
     * id is left at 0. Only the type and timestamp are set here.
     */
    public ActionLogEntity(int actionType, long actionTimestamp){
        this.actionType = actionType;
        this.actionTimestamp = actionTimestamp;
    }
}
