/*
 * Turns the Google login response into a LoginResponse posted to the shared LiveData. It posts the
 * body on success, a parsed error body on failure, or a "networkerror" status when the call fails.
 * A successful response for a new user also tracks a registration event. postValue lets this run
 * off the main thread.
 */
package com.lorlevex.news.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lorlevex.news.server.json.auth.LoginResponse

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoogleLoginCallback(
    private val loginResponse: MutableLiveData<LoginResponse>,
    private val repository: AccountRepository,
) : Callback<LoginResponse?> {
    override fun onResponse(
        call: Call<LoginResponse?>,
        response: Response<LoginResponse?>,
    ) {
        if (response.isSuccessful) {
            // The body is posted before the new-user check, so observers get it even if tracking
            // throws.
            loginResponse.postValue(response.body())
            if (response.body() != null &&
                response.body()!!.metadata?.isNewUser == true
            ) {
                repository.myEvent.trackEvent("registration_complete")
            }
        } else {
            // An unsuccessful response with no error body posts nothing, so observers keep their
            // previous value.
            if (null != response.errorBody()) {
                try {
                    // Only IOException and JsonParseException are caught here, so any other
                    // exception propagates.
                    val errResponse = Gson()
                        .fromJson(response.errorBody()!!.string(), LoginResponse::class.java)
                    loginResponse.postValue(errResponse)
                } catch (e: IOException) {
                    e.printStackTrace()
                    loginResponse.postValue(LoginResponse.genericError())
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    loginResponse.postValue(LoginResponse.genericError())
                }
            }
        }
    }

    override fun onFailure(
        call: Call<LoginResponse?>,
        t: Throwable,
    ) {
        // The throwable is not recorded; observers only see the status string.
        loginResponse.postValue(
            LoginResponse().apply { status = "networkerror" },
        )
    }
}
