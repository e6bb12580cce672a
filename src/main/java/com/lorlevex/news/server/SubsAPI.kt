/*
 * Declares the Retrofit endpoints for sending email, checking access grants, querying web, App
 * Store and Google Play subscriptions, verifying and deferring Play purchases, fetching promo
 * offers and loading plan rules. Eighteen methods return an unexecuted Call, which the caller must
 * execute or enqueue. The two suspend methods run the request when called and return a Response.
 * The query key for the site differs between endpoints (site_id versus siteid), so each parameter
 * must keep its exact annotation string.
 */
package com.lorlevex.news.server

import com.lorlevex.news.pipa.json.RawUser
import com.lorlevex.news.pipa.json.RawUserEvaluateResponse
import com.lorlevex.news.server.json.GetSubscriptionStatusResponse
import com.lorlevex.news.server.json.subs.AppleSubscriptionResponse
import com.lorlevex.news.server.json.subs.GetAccessibleForUserResponse
import com.lorlevex.news.server.json.subs.GrantCheckResponse
import com.lorlevex.news.server.json.subs.ListCardResponse
import com.lorlevex.news.server.json.subs.MetWebSubscriptionResponse
import com.lorlevex.news.server.json.subs.PlaySubscriptionDeferRequest
import com.lorlevex.news.server.json.subs.PlaySubscriptionPromoOfferRequest
import com.lorlevex.news.server.json.subs.PlaySubscriptionVerifyRequest
import com.lorlevex.news.server.json.subs.RawAuth2Response
import com.lorlevex.news.server.json.subs.SendMailRequest
import com.lorlevex.news.server.json.subs.WebSubPaymentDueInvoiceResponse
import com.lorlevex.news.server.json.subs.WebSubscriptionHistoryResponse
import com.lorlevex.news.server.json.subs.WebSubscriptionResponse
import com.lorlevex.news.server.json.subs.YmkSendMailResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query


/**
 * Retrofit generates the implementation of this interface. Relative paths resolve against the base
 * URL set on the Retrofit instance that creates it.
 */
interface SubsAPI {


    /**
     * The converter registered on the Retrofit instance serializes the request body, and this
     * header fixes its content type as JSON.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("send_email")
    fun sendEmail(
        @Body data: SendMailRequest
    ): Call<YmkSendMailResponse>


    @GET("access/grant/get")
    fun getGrantAccess(
        @Query("site_id") siteId: String,
        @Query("token") token: String
    ): Call<GrantCheckResponse>


    /**
     * Shares its name with the chargebee3 overload below. Kotlin chooses between them by argument
     * count: two strings here, three there.
     */
    @GET("subscription/list")
    fun getWebSubscription(
        @Query("site_id") siteId: String,
        @Query("token") token: String
    ): Call<MetWebSubscriptionResponse>

    /**
     * This absolute URL replaces the configured base URL for this call only.
     */
    @GET("https://subs.example/subs/v2/list_subscription")
    fun getWebListSubscription(
        @Query("site_id") siteId: String,
        @Query("token") token: String
    ): Call<MetWebSubscriptionResponse>


    /**
     * Sends siteid and customer_id, unlike the site_id key used by the two-argument overload.
     */
    @GET("chargebee3/list_subscription")
    fun getWebSubscription(
        @Query("siteid") siteId: String,
        @Query("customer_id") userId: String,
        @Query("token") token: String
    ): Call<WebSubscriptionResponse>


    @GET("list_card")
    fun listCard(
        @Query("siteid") siteId: String,
        @Query("customer_id") userId: String,
        @Query("token") token: String
    ): Call<ListCardResponse>

    @GET("chargebee/get_payment_due_invoice")
    fun getPaymentDueInvoice(
        @Query("siteid") siteId: String,
        @Query("customer_id") userId: String,
        @Query("token") token: String
    ): Call<WebSubPaymentDueInvoiceResponse>


    @GET("list_subscription_history")
    fun listWebSubscriptionHistory(
        @Query("siteid") siteId: String,
        @Query("customer_id") userId: String,
        @Query("token") token: String
    ): Call<WebSubscriptionHistoryResponse>


    /**
     * A caller that passes only the region and the token sends the default site_id.
     */
    @GET("appstore/accessible_for_user")
    fun getAccessibleForUser(
        @Query("region_id") regionCode: String,
        @Query("token") token: String,
        @Query("site_id") siteId: String = "site.example"
    ): Call<GetAccessibleForUserResponse>


    @GET("appstore/inquiry")
    fun getAppleSubscriptions(
        @Query("siteid") siteId: String,
        @Query("uid") deviceId: String,
        @Query("username") userId: String
    ): Call<AppleSubscriptionResponse>


    /**
     * nid is sent as its decimal text. The RawUserTarget body goes as JSON next to the query
     * parameters.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("subs/auth")
    fun evaluatePipaRawUserTarget(
        @Query("siteid") siteId: String,
        @Query("planid") planId: String,
        @Query("nid") nid: Long,
        @Query("token") token: String,
        @Body data: RawUser.RawUserTarget
    ): Call<RawUserEvaluateResponse>


    /**
     * The token goes verbatim into the Authorization header, so any scheme prefix must already be
     * part of it.
     */
    @GET("subs/auth2")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun checkAuth2(
        @Header("Authorization") token: String,
        @Query("siteid") siteId: String,
        @Query("accessid") accessid: String,
        @Query("op") op: String
    ): Call<RawAuth2Response>

    /**
     * Because this method suspends and returns a Response, a non-2xx status does not throw, and
     * callers must check isSuccessful. Network failures still throw. The defaults let a caller
     * pass only the token.
     */
    @GET("subs/auth2")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun checkAuth2Sync(
        @Header("Authorization") token: String,
        @Query("siteid") siteId: String = "site.example",
        @Query("accessid") accessid: String = "",
        @Query("op") op: String = "or"
    ): Response<RawAuth2Response>


    /**
     * The caller must read and close the raw ResponseBody. The Boolean is sent as the text true or
     * false under the key written in the annotation.
     */
    @GET("googleplay/inquiry")
    fun getGooglePlaySubscriptions(
        @Header("Authorization") authorization: String,
        @Query("uid") deviceId: String,
        @Query("siteid") siteId: String,
        @Query("packageName") packageName: String,
        @Query("includeALl") includeAll: Boolean
    ): Call<ResponseBody>


    /**
     * The request is serialized as JSON, and the caller must close the raw reply body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("googleplay/verify")
    fun verifyGoogleSubscription(
        @Header("Authorization") authorization: String,
        @Body data: PlaySubscriptionVerifyRequest
    ): Call<ResponseBody>


    /**
     * The reply comes back as an unparsed body, which the caller must close.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("googleplay/defer")
    fun deferGoogleSubscription(
        @Header("Authorization") authorization: String,
        @Body data: PlaySubscriptionDeferRequest
    ): Call<ResponseBody>

    /**
     * api is sent as its decimal text. The rules come back unparsed for the caller to decode.
     */
    @GET("rules/get")
    fun getPipaExperiencePlan(
        @Query("siteid") siteId: String,
        @Query("target") target: String,
        @Query("planid") planId: String,
        @Query("api") api: Int,
        @Query("version") version: String
    ): Call<ResponseBody>


    /**
     * Suspends until the reply arrives. An HTTP error status comes back inside the Response and is
     * not thrown.
     */
    @GET("subscription/status")
    suspend fun getSubscriptionStatus(
        @Header("Authorization") authorization: String,
        @Query("site_id") siteId: String = "site.example"
    ): Response<GetSubscriptionStatusResponse>


    /**
     * The leading slash resolves this path from the host root, which drops any path segment of the
     * base URL. memberItemId is sent as its decimal text.
     */
    @POST("/appstore/start_watching")
    fun startWatching(
        @Query("region_id") regionCode: String,
        @Query("item_id") memberItemId: Int,
        @Query("token") token: String,
        @Query("site_id") siteId: String = "site.example"
    ): Call<ResponseBody>


    /**
     * The promo offer comes back as a raw body, which the caller must parse and close.
     */
    @POST("googleplay/promo/offer")
    @Headers("Content-Type: application/json;charset=UTF-8")
    fun getPromoOffer(
        @Header("Authorization") authorization: String,
        @Body data: PlaySubscriptionPromoOfferRequest
    ): Call<ResponseBody>

}
