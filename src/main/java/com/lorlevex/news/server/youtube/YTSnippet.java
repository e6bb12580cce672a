/*
 * Gson model for an item's "snippet" object: the channel id, the title and nested thumbnails.
 */
package com.lorlevex.news.server.youtube;

import com.google.gson.annotations.SerializedName;

public class YTSnippet {
    @SerializedName("channelId")
    public String channelId;

    @SerializedName("title")
    public String title;

    @SerializedName("thumbnails")
    public YTThumbnails thumbnails;
}
