/*
 * Declares the Retrofit endpoints for rule checks, region lookup and geolocation. The suspend
 * methods return a Response directly, while the others return a Call that the caller must execute
 * or enqueue. siteId falls back to one fixed site when it is omitted.
 */
package com.lorlevex.news.pipa.server

import com.lorlevex.news.server.json.CheckAccessRuleRequestBody
import com.lorlevex.news.server.json.CheckAccessRuleResponse
import com.lorlevex.news.server.json.subs.RegionWithSubsResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * An interface for Retrofit API calls to Pipa server.
 *
 */
interface PipaEpochbasePwe {

    /**
     * Passes the request body to server and awaits the response.
     *
     * @param requestBody JSON request params
     */
    @POST("api/rule/check")
  suspend fun checkAccessRule(
    @Header("Authorization") token: String,
    @Body requestBody: CheckAccessRuleRequestBody,
    @Query("siteId") siteId: String = "fr.newssite.example"
  ):
    Response<CheckAccessRuleResponse>

    /**
     * Sends the token as a query parameter, unlike the Authorization header used for rule checks.
     */
    @GET("api/region")
    suspend fun fetchRegion(@Query("token") authToken: String,
                            @Query("siteId") site: String = "fr.newssite.example"): Response<RegionWithSubsResponse>

    /**
     * Takes no parameters and returns the raw body for the caller to parse.
     */
    @GET("api/utils/geo")
    fun getGeoLocation(): Call<ResponseBody?>


    /**
     * Calls the same path as fetchRegion but returns a Call; Retrofit leaves out any query
     * parameter whose value is null.
     */
    @GET("api/region")
    fun getRegionAndSubscription(@Query("siteId") site: String?, @Query("token") token: String?): Call<RegionWithSubsResponse?>

}
