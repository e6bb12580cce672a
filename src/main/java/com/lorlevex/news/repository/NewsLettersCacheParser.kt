/*
 * Converts a cached JSON string back into a newsletters Result using the cache repository's Gson.
 * It uses the given type, or NewsLettersResponse when none is given. Parse failures and
 * non-matching results both become an error.
 */
package com.lorlevex.news.repository

import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.newsletter.NewsLettersResponse

import java.lang.reflect.Type

/**
 * Parses a cached JSON string into a [NewsLettersResponse] result for the cache flow.
 */
class NewsLettersCacheParser(
    private val cacheRepository: CacheRepository,
    private val responseType: Type?,
) : (String?) -> Result<NewsLettersResponse> {
    override fun invoke(json: String?): Result<NewsLettersResponse> {
        val cachedData: Any? = try {
            // Parsing as Any means a mismatched responseType is caught by the is check below, not
            // by a cast exception.
            cacheRepository.gson.fromJson<Any>(
                json,
                responseType ?: NewsLettersResponse::class.java,
            )
        } catch (ex: Exception) {
            null
        }
        // A null result, such as from null JSON, also fails this check.
        return if (cachedData is NewsLettersResponse) {
            Result.Success(cachedData)
        } else {
            Result.Error()
        }
    }
}
