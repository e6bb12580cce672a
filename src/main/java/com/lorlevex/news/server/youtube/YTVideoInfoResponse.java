/*
 * Gson model for a video lookup response, with the same "items" list shape as YTChannelResponse.
 */
package com.lorlevex.news.server.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YTVideoInfoResponse {
    @SerializedName("items")
    public List<YTItem> items;
}
