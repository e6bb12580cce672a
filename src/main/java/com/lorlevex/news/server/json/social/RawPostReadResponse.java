/*
 * Gson target for a read reply, holding a status and the updated read counters under "data".
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostReadResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    @Expose
    public RawPostRead postRead;
}
