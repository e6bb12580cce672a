package com.lorlevex.news.repository

import com.google.gson.GsonBuilder
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import retrofit2.Call

internal class FetchTopPostListBlock(
    private val call: Call<GetTopPostsListResponse>,
    private val postRepository: PostRepository
) {
    /**
     * The cache is written on success but never read back here. An HTTP error or an exception
     * gives Result.Error.
     */
    suspend operator fun invoke(): Result<GetTopPostsListResponse> {
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                // Before we return update the cache.
                postRepository.cacheRepository.cacheContent(
                    call.request().url().toString(),
                    GsonBuilder().create().toJson(response.body())
                )
                // A null body is returned as an empty GetTopPostsListResponse, not an error.
                Result.Success(response.body() ?: GetTopPostsListResponse())
            } else {
                // The message is the error body text, or null when there is no error body.
                Result.Error(Throwable(response.errorBody()?.charStream()?.readText()))
            }
        } catch (e: Exception) {
            // If the network throws an exception (for example no network)
            // Report that exception message as a failure.
            Result.Error(Throwable(e.message))
        }
    }
}
