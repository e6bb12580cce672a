/*
 * Holds the reply from the geo lookup: a status string and a nested location that implements
 * IGeoLocation. Only fields marked @Expose count when Gson is configured to require that
 * annotation. The getters turn null strings into empty ones, so users of the interface never
 * receive null.
 */
package com.lorlevex.news.pipa.server

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorlevex.news.pipa.api.IGeoLocation

class GeoLocationResponse {
  @SerializedName("data")
  @Expose
  @JvmField
  var geoLocation: GeoLocation? = null

  @SerializedName("status")
  @Expose
  @JvmField
  var status: String? = null

  override fun toString(): String {
    return "status:$status, data: $geoLocation"
  }

  /**
   * All parameters have defaults, so a missing key keeps its default, but an explicit JSON null
   * still stores null in a string field.
   */
  data class GeoLocation(
    @SerializedName("country")
    @Expose
    @JvmField
    val country: String? = "",
    @SerializedName("subdivision")
    @Expose
    private val subdivision: String? = "",
    @Expose
    @SerializedName("city")
    @JvmField
    val city: String? = "",
    @SerializedName("timezone")
    @Expose
    @JvmField
    val timezone: String? = "",
    @SerializedName("latitude")
    @Expose
    @JvmField
    val latitude: Float = 0f,
    @SerializedName("longitude")
    @Expose
    @JvmField
    val longitude: Float = 0f
  ) : IGeoLocation {
    override fun toString(): String {
      return "country: $country, city: $city, timeZone: $timezone, $latitude, $longitude"
    }

    override fun getCity(): String {
      return city ?: ""
    }

    override fun getCountry(): String {
      return country ?: ""
    }

    override fun getSubdivision(): String {
      return subdivision ?: ""
    }

    /**
     * Returns the raw nullable value, unlike getSubdivision.
     */
    fun subdivision(): String? {
      return subdivision
    }
  }


}
