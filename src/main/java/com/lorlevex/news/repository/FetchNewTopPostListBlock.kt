package com.lorlevex.news.repository

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import retrofit2.Call

/**
 * Unlike FetchTopPostListBlock, this neither writes to nor reads the cache. Every failure becomes
 * a Result.Error.
 */
internal class FetchNewTopPostListBlock(private val call: Call<GetTopPostsListResponse>) {
    suspend operator fun invoke(): Result<GetTopPostsListResponse> {
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                Result.Success(response.body() ?: GetTopPostsListResponse())
            } else {
                Result.Error(Throwable(response.errorBody()?.charStream()?.readText()))
            }
        } catch (e: Exception) {
            // If the network throws an exception (for example no network)
            // Report that exception message as a failure.
            Result.Error(Throwable(e.message))
        }
    }
}
