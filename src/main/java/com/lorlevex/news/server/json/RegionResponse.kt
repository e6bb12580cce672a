/*
 * Gson envelope for the region response, with the payload under data and any server error text
 * under message.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegionResponse (
    @SerializedName("data")
    @Expose
    val data: RegionResponseData,

    @SerializedName("message")
    @Expose
    val errorMessage: String? = null,
)
