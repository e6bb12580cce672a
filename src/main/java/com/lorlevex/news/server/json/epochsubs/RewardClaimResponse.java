/*
 * Gson target for a reward-claim reply, giving its status and a state string.
 */
package com.lorlevex.news.server.json.epochsubs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardClaimResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("state")
    @Expose
    public String state;
    
    /**
     * True only when status is exactly "ok"; the state field plays no part in it.
     */
    public boolean isOK()
    {
        return (status!=null && "ok".equals(status));
    }
}
