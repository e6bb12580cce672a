/*
 * Like-count reply data for one post, adding just the like total to the base fields.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostLike extends RawPostCountBase
{
    @SerializedName("likeCount")
    @Expose
    public int likeCount = 0;
}
