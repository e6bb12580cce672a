/*
 * Gson payload that carries the resolved GeoLocation under geo and the region identifier under
 * regionId.
 */
package com.lorlevex.news.server.json

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.pipa.server.GeoLocationResponse.GeoLocation

data class RegionResponseData(
    @SerializedName("geo")
    @Expose
    val geo: GeoLocation,

    @SerializedName("regionId")
    @Expose
    val regionId: String = ""
)
