/*
 * Gson model for the "thumbnails" object; the JSON key "default" maps to defaultThumb because
 * default is a Java keyword.
 */
package com.lorlevex.news.server.youtube;

import com.google.gson.annotations.SerializedName;

public class YTThumbnails {
    @SerializedName("default")
    public YTThumbnail defaultThumb;

    @SerializedName("medium")
    public YTThumbnail medium;

    @SerializedName("high")
    public YTThumbnail high;
}
