/*
 * Runs the ads settings call synchronously and, only on a successful response, caches the body as
 * JSON under the request URL; nothing is returned and every failure is silently dropped.
 */
package com.lorlevex.news.repository

import com.google.gson.GsonBuilder
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import retrofit2.Call

internal class FetchAdsSettingsBlock(
    private val call: Call<GetAdsSettingsResponse>,
    private val postRepository: PostRepository
) {
    suspend operator fun invoke() {

        try {
            val response = call.execute()
            if (response.isSuccessful) {
                // Keying by the full URL lets CachedAdsSettingsMapper parse this entry back later.
                postRepository.cacheRepository.cacheContent(
                    call.request().url().toString(),
                    GsonBuilder().create().toJson(response.body())
                )
            }
        } catch (e: Exception) {

        }
    }
}
