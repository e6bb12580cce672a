/*
 * Declares the Retrofit endpoints for registration, login, Google login, profile update, password
 * reset and change, account deletion, sign-up device info and email confirmation. Callers enqueue
 * the methods that return Call. The suspend methods return a Response whose isSuccessful flag the
 * caller checks. Paths are relative to the Retrofit base URL except for deleteUser and
 * getSignUpDeviceInfo, whose annotations hold absolute URLs that Retrofit uses in place of the
 * base.
 */
package com.lorlevex.news.server

import com.lorlevex.news.server.json.GenericResponse
import com.lorlevex.news.server.json.auth.CheckEmailConfirmedResponse
import com.lorlevex.news.server.json.auth.DeleteUserResponse
import com.lorlevex.news.server.json.auth.GetSignUpDeviceInfoResponse
import com.lorlevex.news.server.json.auth.LoginRequest
import com.lorlevex.news.server.json.auth.LoginResponse
import com.lorlevex.news.server.json.auth.PasswordResetResponse
import com.lorlevex.news.server.json.auth.SignUpRequest
import com.lorlevex.news.server.json.auth.SignUpResponse
import com.lorlevex.news.server.json.auth.UpdateUserRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthAPI {
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/registration")
    fun signUp(
        @Query("site") regionId: String,
        @Body data: SignUpRequest
    ): Call<SignUpResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/login")
    fun login(
        @Query("site") regionId: String,
        @Body data: LoginRequest
    ): Call<LoginResponse>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/login/google")
    fun googleLogin(
        @Query("site") regionId: String,
        @Query("platform") platform: String,
        @Query("code") authCode: String
    ): Call<LoginResponse>

    @POST("user/update")
    suspend fun update(
        @Body data: UpdateUserRequest,
        @Query("token") authToken: String
    ): Response<GenericResponse>

    /**
     * Email, reset URL and site all travel as query parameters of a POST with no body.
     */
    @POST("user/resetpassword")
    fun resetPassword(
        @Query("email") email: String,
        @Query("reseturl") resetUrl: String,
        @Query("site") site: String,
    ): Call<PasswordResetResponse>

    /**
     * encoded = true puts the token into the path exactly as given, without URL-escaping its
     * characters.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/resetpassword/{resetPasswordToken}")
    suspend fun resetPasswordWithToken(
        @Path(value = "resetPasswordToken", encoded = true)
        resetPasswordToken: String,
        @Query("password") password: String,
        @Query("confirmpassword") confirmpassword: String
    ): Response<GenericResponse>

    /**
     * AccountRepository.changePassword passes the same value for password and confirmpassword.
     */
    @POST("user/changepassword")
    suspend fun changePassword(
        @Query("password") password: String,
        @Query("confirmpassword") confirmpassword: String,
        @Query("token") authToken: String
    ): Response<GenericResponse>

    @DELETE("https://auth.publisher-base.example/user/delete")
    suspend fun deleteUser(
        @Query("username") fields: String,
        @Query("token") token: String,
    ): Response<DeleteUserResponse>

    /**
     * fields defaults to "signup_device", so a caller that passes only the token requests just
     * that field.
     */
    @GET("https://auth.publisher-news.example/user/info")
    suspend fun getSignUpDeviceInfo(
        @Query("token") token: String,
        @Query("fields") fields: String = "signup_device",
    ): Response<GetSignUpDeviceInfoResponse>

    /**
     * AccountRepository.checkVerifyStatus reads the confirmed field of this response and maps it
     * to verified status 1 or 2.
     */
    @GET("user/check_email_confirmed")
    fun checkEmailConfirmed(
        @Query("site_id") siteId: String,
        @Query("email") email: String
    ) : Call<CheckEmailConfirmedResponse>

}
