/*
 * Runs the newsletters request synchronously on the calling thread. A successful body is cached as
 * JSON under the request URL and wrapped in a Result. Any thrown exception becomes an error
 * instead of propagating.
 */
package com.lorlevex.news.repository

import com.google.gson.GsonBuilder
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.newsletter.NewsLettersResponse

import kotlin.io.readText

import retrofit2.Call

/**
 * Executes the newsletters API request and returns a [Result].
 */
internal fun AccountRepository.fetchNewsletterList(
    call: Call<NewsLettersResponse>,
): Result<NewsLettersResponse> {
    return try {
        // call synchronous
        val response = call.execute()
        // Non-2xx responses skip caching. The error body's text becomes the message, or null when
        // there is no body.
        if (response.isSuccessful) {
            // cache successful response
            cacheRepository.cacheContent(
                call.request().url().toString(),
                GsonBuilder().create().toJson(response.body()),
            )
            // A null body still gives Success with an empty response.
            Result.Success(response.body() ?: NewsLettersResponse())
        } else {
            Result.Error(Throwable(response.errorBody()?.charStream()?.readText()))
        }
    } catch (ex: Exception) {
        Result.Error(Throwable(ex.message))
    }
}
