/*
 * Declares Retrofit GET calls for channel and video information; each passes the requested part,
 * an id and an API key as query parameters, with paths relative to the Retrofit base URL.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.youtube.YTChannelResponse;
import com.lorlevex.news.server.youtube.YTVideoInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApi {
  @GET("channels")
  Call<YTChannelResponse> getChannelInfo(
      @Query("part") String part,
      @Query("id") String channelId,
      @Query("key") String key);

  @GET("videos")
  Call<YTVideoInfoResponse> getVideoInfo(
      @Query("part") String part,
      @Query("id") String videoId,
      @Query("key") String key);
}
