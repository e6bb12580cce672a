package com.lorlevex.news.repository

import com.google.gson.GsonBuilder
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.LifeStyleResponse
import retrofit2.Call

internal class FetchLifeStylePostListBlock(
    private val call: Call<LifeStyleResponse>,
    private val postRepository: PostRepository
) {
    suspend operator fun invoke(): Result<LifeStyleResponse> {
        // The url is read before execute so the catch block can still look up the cached copy for
        // this request.
        val url = call.request().url().toString()
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                postRepository.cacheRepository.cacheContent(
                    call.request().url().toString(),
                    GsonBuilder().create().toJson(response.body())
                )
                // A successful response with a null body becomes an empty LifeStyleResponse, not
                // an error.
                return Result.Success(response.body() ?: LifeStyleResponse())
            } else {
                // If we received an error, try loading the cached content.
                val cachedResponse = getCachedResponse(url)
                // A cached copy takes priority over the server's error text, so the caller sees
                // Success even on an HTTP error.
                cachedResponse?.let {
                    // We have a cached response, return it at Result.Success.
                    return Result.Success(it)
                }
                // Otherwise, return the error as a result.
                return Result.Error(Throwable(response.errorBody()?.charStream()?.readText()))
            }
        } catch (e: Exception) {
            // If the network throws an exception (for example no network)
            // then try return a cached response if available and return the exception message as a failure.
            val cachedResponse = getCachedResponse(url)
            cachedResponse?.let {
                // We have a cached response, return it at Result.Success.
                return Result.Success(it)
            }
            // Otherwise report to the user that an error occurred.
            return Result.Error(Throwable(e.message))
        }
    }

    // Reads the cached response for the url, or null when it is missing or unreadable.
    private suspend fun getCachedResponse(url: String): LifeStyleResponse? {
        val cacheRepository = postRepository.cacheRepository
        return try {
            // A missing entry makes Gson return null, and malformed JSON throws. Both lead to the
            // error result.
            cacheRepository.gson.fromJson(
                cacheRepository.jsonCacheDao.getContent(url),
                LifeStyleResponse::class.java
            )
        } catch (e: Exception) {
            null
        }
    }
}
