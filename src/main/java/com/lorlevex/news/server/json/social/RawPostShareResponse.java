/*
 * Gson target for a share reply, holding a status and the updated share total under "data".
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostShareResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    @Expose
    public RawPostShare postShare;
}
