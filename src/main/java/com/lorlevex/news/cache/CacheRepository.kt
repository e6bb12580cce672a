/*
 * Caches raw JSON strings keyed by URL in a Room database and turns them back into typed objects
 * with Gson. Writes go through cacheContent, which stamps the current time and launches the insert
 * without making the caller wait. Reads come as a one-shot suspend call, a Flow or LiveData, the
 * last two wrapping each parsed value in Result. deleteExpiredCache passes a thirty-day cutoff to
 * the DAO.
 */
package com.lorlevex.news.cache

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.room.Room
import com.alsavio.custom.utils.SingletonHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.server.Result
import java.lang.reflect.Type
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheRepository private constructor(val context: Context) {

    companion object : SingletonHolder<CacheRepository, Context>(::CacheRepository)

    private val ioDispatcher = DispatchersModule.ioDispatcher

    private val externalScope = AppModule.externalScope

    private val db = Room.databaseBuilder(
        context.applicationContext,
        CacheDatabase::class.java,
        "cache-database"
    ).build()

    /**
     * jsonCacheDao and gson stay public because public inline functions below cannot reach private
     * members.
     */
    val jsonCacheDao = db.jsonCacheDao()

    val gson: Gson = GsonBuilder().create()

    fun cacheContent(url: String, content: String) {
        // The insert runs on externalScope, not the caller's scope.
        externalScope.launch(ioDispatcher) {
            jsonCacheDao.insert(
                JsonCacheEntity(
                    url = url,
                    content = content,
                    updatedTime = System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Any exception from the query or from parsing gives null, so a missing entry and a malformed
     * one look the same to the caller.
     */
    suspend inline fun <reified T> getContent(url: String): T? {
        return try {
            val content = jsonCacheDao.getContent(url)
            gson.fromJson(content, T::class.java)
        } catch (e: Exception) {
            null
        }
    }

    inline fun <reified T> getContentFlow(
        url: String,
        responseType: Type? = null
    ): Flow<Result<T>> =
        jsonCacheDao.getContentFlow(url)
            .distinctUntilChanged()
            .map {
                // Unparseable or mismatching JSON becomes an error result
                val response = try {
                    // responseType lets callers pass a full generic Type, such as one from a Gson
                    // TypeToken, since T::class.java loses type arguments.
                    gson.fromJson<T>(it, responseType ?: T::class.java)
                } catch (e: Exception) {
                    null
                }
                // The is T check also rejects a null parse result, turning it into Result.Error.
                if (response is T) Result.Success(response) else Result.Error()
            }

    /**
     * Same parsing as getContentFlow, for LiveData observers; distinctUntilChanged skips
     * re-parsing identical strings.
     */
    inline fun <reified T> getLiveContent(url: String, responseType: Type? = null): LiveData<Result<T>> =
        jsonCacheDao.getContentLiveData(url)
            .distinctUntilChanged()
            .map {
                val response = try {
                    gson.fromJson<T>(it, responseType ?: T::class.java)
                } catch (e: Exception) {
                    null
                }
                if (response is T) Result.Success(response) else Result.Error()
            }

    suspend fun deleteExpiredCache() =
        withContext(ioDispatcher) {
            // For example, at 3,000,000,000 ms the cutoff is 3,000,000,000 − 2,592,000,000 =
            // 408,000,000.
            val thirtyDaysAgo = (System.currentTimeMillis() - 30.days.inWholeMilliseconds)
            jsonCacheDao.deleteOldContent(thirtyDaysAgo)
        }
}
