/*
 * Turns a password reset call into one value on [result]: the server body on success, otherwise a
 * response marked "failed" with a message from the error body or the exception.
 */
package com.lorlevex.news.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.lorlevex.news.server.json.auth.PasswordResetResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordResetCallback(private val result: MutableLiveData<PasswordResetResponse>)
    : Callback<PasswordResetResponse> {

    override fun onResponse(call: Call<PasswordResetResponse>, response: Response<PasswordResetResponse>) {
        // A successful status without a body is treated as an error.
        if (response.isSuccessful && response.body() != null) {
            result.postValue(response.body())
        } else {
            // the error message is read from the error body, if there is one
            val errorMessage = try {
                if (response.errorBody() != null) {
                    val json = response.errorBody()?.string()
                    // Only the parsed body's second component is kept; unreadable or unparseable
                    // bodies land in the catch.
                    val (_, message) = Gson().fromJson(json, PasswordResetResponse::class.java)
                    message ?: ""
                } else {
                    ""
                }
            } catch (ex: Exception) {
                // any error in processing falls back to an empty message
                ""
            }
            result.postValue(PasswordResetResponse("failed", errorMessage))
        }
    }

    override fun onFailure(call: Call<PasswordResetResponse>, t: Throwable) {
        // Unlike onResponse, the message here can be null.
        result.postValue(PasswordResetResponse("failed", t.message))
    }
}
