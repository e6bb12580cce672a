/*
 * Gson model for a single thumbnail, keeping only its "url" value.
 */
package com.lorlevex.news.server.youtube;

import com.google.gson.annotations.SerializedName;

public class YTThumbnail {
    @SerializedName("url")
    public String url;
}
