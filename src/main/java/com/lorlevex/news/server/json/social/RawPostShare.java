/*
 * Share-count reply data for one post, adding just the share total.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostShare extends RawPostCountBase
{

    @SerializedName("shareCount")
    @Expose
    public int shareCount = 0;
}
