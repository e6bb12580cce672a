package com.lorlevex.news.repository

import com.google.gson.GsonBuilder
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import retrofit2.Call

internal class FetchSettingPostDetailBlock(
    private val call: Call<RawPostDetailsJsonData>,
    private val postRepository: PostRepository
) {
    /**
     * The cache is written on success but never read back here. An HTTP error or an exception
     * gives Result.Error.
     */
    suspend operator fun invoke(): Result<RawPostDetailsJsonData> {
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                // Before we return update the cache.
                postRepository.cacheRepository.cacheContent(
                    call.request().url().toString(),
                    GsonBuilder().create().toJson(response.body())
                )
                // A null body still counts as success, as an empty RawPostDetailsJsonData.
                Result.Success(response.body() ?: RawPostDetailsJsonData())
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
