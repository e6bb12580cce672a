/*
 * Gson target for an unlike reply, which carries the updated like count as a RawPostLike under
 * "data".
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostUnlikeResponse
{
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("data")
    @Expose
    public RawPostLike postLike;
}
