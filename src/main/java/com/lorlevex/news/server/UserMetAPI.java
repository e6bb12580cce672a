/*
 * Declares Retrofit calls for book track listings, per-user reading progress and registration,
 * each sending a JSON Content-Type header. Book and progress calls return TrackBookResponse; the
 * POST calls take a prebuilt okhttp3 RequestBody, so callers serialize the JSON themselves.
 */
package com.lorlevex.news.server;

import com.lorlevex.news.server.json.TrackBookResponse;
import com.lorlevex.news.server.json.auth.SignUpResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserMetAPI {
  /**
   * The JSON Content-Type header is sent even on these GETs, which carry no body.
   */
  @Headers({
    "Content-Type: application/json;charset=UTF-8"
  })
  @GET("book/track")
  Call<TrackBookResponse> getListChapterOfBookBy(
      @Query("book_code") String bookCode);

  @Headers({
    "Content-Type: application/json;charset=UTF-8"
  })
  @GET("book/audio")
  Call<TrackBookResponse> getCurrProgressOfBook(
      @Query("email") String email,
      @Query("user_token") String userTokenCode);

  /**
   * Same path as getCurrProgressOfBook, but POST with the progress sent in the body.
   */
  @Headers({
    "Content-Type: application/json;charset=UTF-8"
  })
  @POST("book/audio")
  Call<TrackBookResponse> updateCurrProgressOfBook(
      @Body RequestBody data);

  /**
   * The site goes in the query string while the registration data travels in the body.
   */
  @Headers(
      { "Content-Type: application/json;charset=UTF-8"}
  )
  @POST("registration")
  Call<SignUpResponse> signUp(@Query("site") String site,
                              @Body RequestBody body);

}
