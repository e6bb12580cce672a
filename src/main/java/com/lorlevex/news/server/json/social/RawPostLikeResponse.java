/*
 * Gson target for a like reply, holding a status and the updated like count under "data".
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostLikeResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    @Expose
    public RawPostLike postLike;
}
