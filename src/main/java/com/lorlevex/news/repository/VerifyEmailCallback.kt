/*
 * Runs a two-step email verification. Once the token request succeeds, it builds a link from
 * [verificationLinkPrefix] and the token and asks the repository's subsAPI to send it to [email].
 * The send result is posted to [sendMailResponse]. Any failure in either step posts a response
 * with status "failed" instead, so observers get exactly one value per attempt.
 */
package com.lorlevex.news.repository

import androidx.lifecycle.MutableLiveData
import com.lorlevex.news.server.json.epochsubs.SecureEmailTokenResponse
import com.lorlevex.news.server.json.subs.SendMailRequest
import com.lorlevex.news.server.json.subs.YmkSendMailResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyEmailCallback(private val verificationLinkPrefix: String,
    private val email: String,
    private val repository: AccountRepository,
    private val sendMailResponse: MutableLiveData<YmkSendMailResponse>
) : Callback<SecureEmailTokenResponse> {
    override fun onResponse(call: Call<SecureEmailTokenResponse>, response: Response<SecureEmailTokenResponse>) {
        if (response.isSuccessful && response.body() != null) {
            val secureToken = response.body()?.secureToken
            // The token is appended directly to the prefix, so the prefix must end where the token
            // belongs.
            val link = verificationLinkPrefix + secureToken
            val request = SendMailRequest(
                email, link, "notification@mail.example",
                "Morning Courier", "registration-welcome-verify,verify", "Welcome to Morning Courier!", 27325)
            // The send is enqueued asynchronously, so this callback returns before the mail result
            // arrives.
            repository.subsAPI.sendEmail(request).enqueue(object : Callback<YmkSendMailResponse> {
                override fun onResponse(call: Call<YmkSendMailResponse>, response: Response<YmkSendMailResponse>) {
                    if (response.isSuccessful && response.body() != null) {
                        sendMailResponse.postValue(response.body())
                    } else {
                        postFailed()
                    }
                }

                override fun onFailure(call: Call<YmkSendMailResponse>, t: Throwable) {
                    postFailed()
                }
            })
        } else {
            postFailed()
        }
    }

    override fun onFailure(call: Call<SecureEmailTokenResponse>, t: Throwable) {
        postFailed()
    }

    /**
     * Shared by every failure path in both requests.
     */
    private fun postFailed() {
        val failed = YmkSendMailResponse()
        failed.status = "failed"
        sendMailResponse.postValue(failed)
    }
}
