/*
 * Declares Retrofit calls for video data: a player file, a view report and an online viewer count.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.json.RawLiveCountResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveVideoApi {
  /**
   * An absolute URL overrides the Retrofit base URL, so only the other two methods use it;
   * Retrofit encodes videoId into the last path segment.
   */
  @GET("https://vod.brightchat.org/assets/player/{videoId}")
  Call<ResponseBody> getPlayerFile(
      @Path("videoId") String videoId);

  @GET("reportview")
  Call<ResponseBody> reportVideoViewCount(
      @Query("systemid") String systemId,
      @Query("uid") String uid);

  @GET("v1/api/live/count")
  Call<RawLiveCountResponse> getLiveOnlineCount(
          @Query("id") String id,
          @Query("uid") String uid);
}
