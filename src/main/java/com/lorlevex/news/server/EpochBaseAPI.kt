/*
 * Retrofit interface for member account calls: newsletter listing, subscription and search,
 * profile setup, password reset, and post search. Most methods target absolute URLs on separate
 * hosts, while search uses a relative path resolved against the base URL. Authorized calls take
 * the Authorization header value as given, so the caller supplies any scheme prefix.
 */
package com.lorlevex.news.server

import com.lorlevex.news.server.json.SetupProfileRequestBody
import com.lorlevex.news.server.json.SetupProfileResponse
import com.lorlevex.news.server.json.auth.PasswordResetResponse
import com.lorlevex.news.server.json.newsletter.NewsLettersResponse
import com.lorlevex.news.server.json.newsletter.NewsLettersSearchResponse
import com.lorlevex.news.server.json.newsletter.NewsLettersSubscribeRequestBody
import com.lorlevex.news.server.json.search.SearchResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface EpochBaseAPI {

    @GET(" https://members.example/mailing/newsletters")
    fun newsletters(

            @Query("regionId") regionId: String,
            @Query("siteId") siteId: String = "site.example",
            ): Call<NewsLettersResponse>




/**
 * Subscribe and unsubscribe share the request body type and header. The token string is sent
 * verbatim as Authorization.
 */
@POST("https://members.example/mailing/subscribe")
    fun subscribeNewsletter(
        @Header("Authorization") token:String,
        @Query("regionId") regionId: String,
        @Query("siteId") siteId: String = "site.example",
        @Body requestBody: NewsLettersSubscribeRequestBody
    ): Call<Unit>


    @POST("https://members.example/mailing/unsubscribe")
    fun unSubscribeNewsletter(
            @Header("Authorization") token:String,
            @Query("regionId") regionId: String,
            @Query("siteId") siteId: String = "site.example",
            @Body requestBody: NewsLettersSubscribeRequestBody

    ): Call<Unit>

    /**
     * Suspend lookup of one email's state for one listId, returning the Response without throwing
     * on HTTP errors.
     */
    @GET("https://members.example/mailing/search")
    suspend fun searchNewsletter(
            @Query("regionId") regionId: String,
            @Query("siteId") siteId: String = "site.example",
            @Query("email") email: String,
            @Query("listId") listId: String
    ): Response<NewsLettersSearchResponse>

    /**
     * siteId follows the body and has a default, so callers can omit it or pass it by name.
     */
    @POST("https://members.example/profile/setup")
    suspend fun setupProfile(
        @Header("Authorization") token:String,
        @Query("regionId") regionId: String,
        @Body requestBody: SetupProfileRequestBody,
        @Query("siteId") siteId: String = "site.example",
        ): Response<SetupProfileResponse>

    /**
     * limit and offset page the results. For example, limit 20 with offset 40 returns results 41
     * to 60.
     */
    @GET("epoch/ntd/v1/get_search_posts_list")
    suspend fun search(@Query("ver") ver: Int
                       ,@Query("keyword") keyword: String
                       ,@Query("limit") limit: Int
                       ,@Query("offset") offset: Int
    ): Response<SearchResponse>

    /**
     * Reset password
     */
    @POST("https://login.example/user/resetpassword")
    fun resetPassword(
            @Query("email") email: String,
            @Query("site") site: String = "site.example"
    ): Call<PasswordResetResponse>
}
