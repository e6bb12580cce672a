/*
 * Gson model of a notification payload holding a post id, URL, title and timestamp, mapped from
 * camel-case JSON keys.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawNotification {
    @Expose
    @SerializedName("postId")
    public long postId;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("timeStamp")
    public long timeStamp;
}
