/*
 * Gson model for one "items" entry, with its id and snippet object.
 */
package com.lorlevex.news.server.youtube;

import com.google.gson.annotations.SerializedName;

public class YTItem {
    @SerializedName("id")
    public String id;

    @SerializedName("snippet")
    public YTSnippet snippet;
}
