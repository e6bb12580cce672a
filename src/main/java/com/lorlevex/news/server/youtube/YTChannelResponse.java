/*
 * Gson model whose items field receives the JSON "items" array.
 */
package com.lorlevex.news.server.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YTChannelResponse {
    @SerializedName("items")
    public List<YTItem> items;
}
