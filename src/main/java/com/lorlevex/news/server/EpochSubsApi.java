/*
 * Declares Retrofit calls to a subscription service: a GET that requests a secure token for an
 * email with an expiry in days, and a POST that sends gift-card eligibility details with an
 * Authorization header.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.json.epochsubs.SecureEmailTokenResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EpochSubsApi {
  @GET("get_email_secure_token")
  Call<SecureEmailTokenResponse> getEmailSecureToken(
      @Query("days_expire") int daysExpire,
      @Query("email") String email);

  /**
   * Every value goes in the query string, so this POST has no body; sendEmail is passed as an int,
   * not a boolean.
   */
  @POST("giftcards/make_eligible")
  Call<ResponseBody> makeGiftCardEligible(
      @Header("Authorization") String authorization,
      @Query("gc_type") String giftCardType,
      @Query("token") String token,
      @Query("send_email") int sendEmail,
      @Query("campaign") String campaign,
      @Query("platform") String platform,
      @Query("applicationId") String applicationId,
      @Query("order_id") String orderId);
}
