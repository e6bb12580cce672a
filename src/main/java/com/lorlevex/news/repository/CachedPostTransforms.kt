package com.lorlevex.news.repository

import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.NotificationTerm
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import com.lorlevex.news.server.json.RawRecommendedPostsV2Section
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import java.lang.reflect.Type

/**
 * Parses a cached JSON string as [T] (or as [responseType] when given), like
 * [CachedAdsSettingsMapper]: a [Result.Success] when it is one, else an empty [Result.Error].
 */
private inline fun <reified T> CacheRepository.parseCached(json: String?, responseType: Type?): Result<T> = try {
    val data = gson.fromJson<Any>(json, responseType ?: T::class.java)
    if (data is T) Result.Success(data) else Result.Error()
} catch (e: Exception) {
    Result.Error()
}

/** The cached top-post list. */
class TopPostListTransform(private val repository: CacheRepository, private val responseType: Type?) :
    (String?) -> Result<GetTopPostsListResponse?>? {
    override fun invoke(json: String?): Result<GetTopPostsListResponse?> = repository.parseCached<GetTopPostsListResponse>(json, responseType)
}

/** The cached notification term list. */
class NotificationTermListTransform(private val repository: CacheRepository, private val responseType: Type?) :
    (String?) -> Result<List<NotificationTerm>> {
    override fun invoke(json: String?): Result<List<NotificationTerm>> = repository.parseCached(json, responseType)
}

/** The cached details of a settings page (an article shown as a page). */
class SettingPostDetailTransform(private val repository: CacheRepository, private val responseType: Type?) :
    (String?) -> Result<RawPostDetailsJsonData> {
    override fun invoke(json: String?): Result<RawPostDetailsJsonData> = repository.parseCached(json, responseType)
}

/** The cached recommended-post sections of an article. */
class RecommendedPostsV2Transform(private val repository: CacheRepository, private val responseType: Type?) :
    (String?) -> Result<List<RawRecommendedPostsV2Section>> {
    override fun invoke(json: String?): Result<List<RawRecommendedPostsV2Section>> = repository.parseCached(json, responseType)
}
