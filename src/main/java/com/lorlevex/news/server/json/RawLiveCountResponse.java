/*
 * Gson model of a live-count reply: a status string plus a data block holding an id, the current
 * count and an interval value.
 */
package com.lorlevex.news.server.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawLiveCountResponse {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("liveCount")
        public int liveCount;

        @Expose
        @SerializedName("interval")
        public int intervalSec;
    }
}
