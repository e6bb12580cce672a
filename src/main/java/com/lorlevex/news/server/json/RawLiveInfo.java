package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Live-stream block of a post: its type, start and end in UTC seconds, and the view-count endpoint.
 */
public class RawLiveInfo {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("scheduleTimeUTCSec")
    public long scheduleTimeUTCSec;

    @Expose
    @SerializedName("finishTimeUTCSec")
    public long finishTimeUTCSec;

    @Expose
    @SerializedName("liveCountApiEndpoint")
    public String liveCountApiEndpoint;
}
