/*
 * Declares Retrofit GET calls that report reading and event-tracking data entirely as query
 * parameters. The two api/pw/c methods report post reading and general tracking activity; the five
 * api/eet/c methods send events, with variants adding offer and product ids, a cancel reason, or a
 * post or video id. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that builds this interface.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.json.social.RawPostReadResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface EpochBaseTrackApi {
  /**
   * Only this method sends a Referer header; Retrofit leaves out a query parameter whose argument
   * is null, so boxed values such as duration or percentage may be passed as null.
   */
  @GET("api/pw/c")
  Call<RawPostReadResponse> postReadActivity(
      @Header("Referer") String referer,
      @Query("site") String site,
      @Query("app") String app,
      @Query("user") String user,
      @Query("deviceid") String deviceId,
      @Query("postid") Long postId,
      @Query("session") Long sessionId,
      @Query("duration") Float duration,
      @Query("percentage") Integer percentage,
      @Query("tid") String trackId,
      @Query("en") String en,
      @Query("adid") String adid);

  /**
   * Same path as postReadActivity but without the referer, post id, duration and percentage
   * parameters.
   */
  @GET("api/pw/c")
  Call<RawPostReadResponse> postTrackingActivity(
      @Query("site") String site,
      @Query("app") String app,
      @Query("user") String user,
      @Query("deviceid") String deviceId,
      @Query("session") Long sessionId,
      @Query("tid") String trackId,
      @Query("en") String en,
      @Query("adid") String adid);

  /**
   * Returns the raw ResponseBody with no model parsed; OkHttp requires callers to close it after
   * reading.
   */
  @GET("api/eet/c")
  Call<ResponseBody> sendTracking(
      @Query("tid") String tid,
      @Query("siteid") String siteId,
      @Query("app_id") String appId,
      @Query("cid") String cId,
      @Query("uid") String uId,
      @Query("en") String en,
      @Query("event_time") Long eventTime);

  @GET("api/eet/c")
  Call<ResponseBody> sendTrackingSubscription(
      @Query("tid") String tid,
      @Query("siteid") String siteId,
      @Query("app_id") String appId,
      @Query("cid") String cId,
      @Query("uid") String uId,
      @Query("en") String en,
      @Query("event_time") Long eventTime,
      @Query("offer_id") String offerId,
      @Query("product_id") String productId);

  /**
   * Differs from sendTrackingSubscription only by the reason parameter, placed before the offer
   * and product ids.
   */
  @GET("api/eet/c")
  Call<ResponseBody> sendTrackingCancelSubscription(
      @Query("tid") String tid,
      @Query("siteid") String siteId,
      @Query("app_id") String appId,
      @Query("cid") String cId,
      @Query("uid") String uId,
      @Query("en") String en,
      @Query("event_time") Long eventTime,
      @Query("reason") String reason,
      @Query("offer_id") String offerId,
      @Query("product_id") String productId);

  /**
   * Takes post_id as a String, unlike the Long postid of postReadActivity.
   */
  @GET("api/eet/c")
  Call<ResponseBody> sendTrackingSubscriptionArticle(
      @Query("tid") String tid,
      @Query("siteid") String siteId,
      @Query("app_id") String appId,
      @Query("cid") String cId,
      @Query("uid") String uId,
      @Query("en") String en,
      @Query("event_time") Long eventTime,
      @Query("offer_id") String offerId,
      @Query("product_id") String productId,
      @Query("post_id") String postId);

  /**
   * Same as the article variant but with video_id in place of post_id.
   */
  @GET("api/eet/c")
  Call<ResponseBody> sendTrackingSubscriptionVideo(
      @Query("tid") String tid,
      @Query("siteid") String siteId,
      @Query("app_id") String appId,
      @Query("cid") String cId,
      @Query("uid") String uId,
      @Query("en") String en,
      @Query("event_time") Long eventTime,
      @Query("offer_id") String offerId,
      @Query("product_id") String productId,
      @Query("video_id") String videoId);

}
