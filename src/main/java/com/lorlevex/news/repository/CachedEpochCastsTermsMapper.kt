package com.lorlevex.news.repository

import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawTerm
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Converts any cached string to an expected list of [RawTerm].
 * will attempt to parse the data as a list of terms and will return
 * a [Result.Success] with the result if possible otherwise an empty [Result.Error].
 *
 * @param repository The [CacheRepository] used to convert String data to
 * a list of [RawTerm]
 * @param responseType Optional type override the default conversion type.
 */
class CachedEpochCastsTermsMapper(
    private val repository: CacheRepository,
    private val responseType: Type? = null
) : (String?) -> Result<List<RawTerm>> {
    override fun invoke(cachedResponse: String?): Result<List<RawTerm>> {
        return try {
            // The default type is a parameterized List of RawTerm, so Gson builds RawTerm
            // elements. A custom responseType should also be parameterized.
            val recoveredList = repository.gson.fromJson<Any>(
                /* json = */ cachedResponse,
                /* typeOfT = */ responseType ?: object : TypeToken<List<RawTerm>>() {}.type
            )

            if (recoveredList is List<*>) {
                Result.Success(
                    data = recoveredList as List<RawTerm>
                )
            } else {
                Result.Error()
            }
        } catch (e: Exception) {
            Result.Error()
        }
    }
}
