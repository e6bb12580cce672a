/*
 * Posts the outcome of a sign-up call to [signUpResponse]: the body on success, the error body
 * parsed as the same response type on an HTTP error, and a response with status "error" when the
 * call itself fails.
 */
package com.lorlevex.news.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.lorlevex.news.server.json.auth.SignUpResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Helper class to process the response from the sign up network request.
 */
class SignUpCallback(private val signUpResponse: MutableLiveData<SignUpResponse>)
    : Callback<SignUpResponse> {
    override fun onResponse(call: Call<SignUpResponse>, response: Response<SignUpResponse>) {
        if (response.isSuccessful) {
            // The body may be null here and is posted as is.
            signUpResponse.postValue(response.body())
        } else {
            // Without an error body this returns without posting, so observers receive no update
            // for that response.
            val errorResponse = response.errorBody() ?: return
            try {
                val json = errorResponse.string()
                val responseObject = Gson().fromJson(json, SignUpResponse::class.java)
                signUpResponse.postValue(responseObject)
            } catch (e: Exception) {
                e.printStackTrace()
                // the error body could not be read or parsed
                signUpResponse.postValue(SignUpResponse.genericError())
            }
        }
    }

    override fun onFailure(call: Call<SignUpResponse>, t: Throwable) {
        val failed = SignUpResponse()
        failed.status = "error"
        signUpResponse.postValue(failed)
    }
}
