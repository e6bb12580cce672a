/*
 * Read-count reply data for one post.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPostRead extends RawPostCountBase
{
    @SerializedName("readCount")
    @Expose
    public int readCount = 0;

    /**
     * The key here is "myRead", while RawPostCount reads "myread"; Gson matches keys
     * case-sensitively.
     */
    @SerializedName("myRead")
    @Expose
    public int myRead = 0;
}
