/*
 * Declares Retrofit endpoints for app notifications, per-article counts, shares, likes and
 * unlikes, and device-token notification settings, all relative to the base URL the Retrofit
 * instance is built with. Callers run the Call-returning methods with enqueue or execute.
 * getPostCountSync is the suspend form and returns the Response directly.
 */
package com.lorlevex.news.server

import com.lorlevex.news.server.json.RawNotificationsResponse
import com.lorlevex.news.server.json.social.RawPostCountResponse
import com.lorlevex.news.server.json.social.RawPostLikeResponse
import com.lorlevex.news.server.json.social.RawPostShareResponse
import com.lorlevex.news.server.json.social.RawPostUnlikeResponse
import com.lorlevex.news.server.json.social.UploadAPNSettingResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AiTestWebService {
    @GET("app/notification")
    fun getNotifications(
        @Query("site") site: String,
        @Query("app") app: String,
        @Query("timezone") timeZoneUTC: String,
        @Query("user") user: String,
        @Query("token") token: String?
    ): Call<RawNotificationsResponse>

    /**
     * postid takes the whole id list as one string, so the caller decides how the ids are joined.
     * getPostCountSync below sends the same request.
     */
    @GET("site/article/count")
    fun getPostCount(
        @Query("site") site: String,
        @Query("user") user: String,
        @Query("postid") idList: String
    ): Call<RawPostCountResponse>

    @GET("site/article/count")
    suspend fun getPostCountSync(
        @Query("site") site: String,
        @Query("user") user: String,
        @Query("postid") idList: String
    ): Response<RawPostCountResponse>

    /**
     * Share, like and unlike are POST requests, but they send every value as a query parameter and
     * carry no body.
     */
    @POST("site/article/share")
    fun postShare(
        @Query("site") site: String,
        @Query("app") app: String,
        @Query("user") user: String,
        @Query("postid") postId: Long
    ): Call<RawPostShareResponse>

    @POST("site/article/like")
    fun postLike(
        @Query("site") site: String,
        @Query("app") app: String,
        @Query("user") user: String,
        @Query("postid") postId: Long
    ): Call<RawPostLikeResponse>

    @POST("site/article/unlike")
    fun postUnlike(
        @Query("site") site: String,
        @Query("app") app: String,
        @Query("user") user: String,
        @Query("postid") postId: Long
    ): Call<RawPostUnlikeResponse>

    /**
     * Mixes form fields with query parameters. applicationid and provider go into the URL, while
     * the other values form the url-encoded body, with terms sent as a single field.
     */
    @FormUrlEncoded
    @POST("app/androiddevicetoken")
    fun updateNotificationSetting(
        @Field("site") site: String,
        @Field("app") app: String,
        @Query("applicationid") applicationId: String,
        @Field("timezone") timeZoneUTC: String,
        @Field("user") user: String,
        @Field("usertoken") usertoken: String,
        @Field("devicetoken") deviceToken: String,
        @Query("provider") provider: String,
        @Field("terms") termsWithComma: String
    ): Call<UploadAPNSettingResponse>

}
