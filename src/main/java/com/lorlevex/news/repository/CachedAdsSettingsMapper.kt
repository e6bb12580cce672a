package com.lorlevex.news.repository

import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.Result
import java.lang.reflect.Type

/**
 * Converts any cached string to an expected [GetAdsSettingsResponse].
 * will attempt to parse the data as ads settings and will return
 * a [Result.Success] with the result if possible otherwise an empty [Result.Error].
 *
 * @param repository The [CacheRepository] used to convert String data to
 * [GetAdsSettingsResponse]
 * @param responseType Optional type override the default conversion type.
 */
class CachedAdsSettingsMapper(
    private val repository: CacheRepository,
    private val responseType: Type? = null
) : (String?) -> Result<GetAdsSettingsResponse> {
    override fun invoke(cachedResponse: String?): Result<GetAdsSettingsResponse> {
        return try {
            // A custom responseType may make Gson build some other type. The check below turns
            // that into Result.Error instead of a ClassCastException.
            val recoveredList = repository.gson.fromJson<Any>(
                /* json = */ cachedResponse,
                /* typeOfT = */ responseType ?: GetAdsSettingsResponse::class.java
            )
            // An empty string or no cached row (null) parses to null, which fails this check and also gives Result.Error.
            if (recoveredList is GetAdsSettingsResponse) {
                Result.Success(
                    data = recoveredList
                )
            } else {
                Result.Error()
            }
        } catch (e: Exception) {
            Result.Error()
        }
    }
}
