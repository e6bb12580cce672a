/*
 * Gson target for a batch counts reply, with a status and a list of per-post counters under
 * "data".
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RawPostCountResponse
{
    @SerializedName("status")
    public String status;
    
    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public List<RawPostCount> rawPostCountList;
}
