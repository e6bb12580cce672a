/*
 * Runs as a WorkManager job that purges old cache entries through the repository's
 * deleteExpiredCache, reporting failure if that throws and success otherwise.
 */
package com.lorlevex.news.cache

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteExpiredCacheWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    companion object {
        const val TAG = "DeleteExpiredCacheWorker"
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                CacheRepository.getInstance(appContext).deleteExpiredCache()
            } catch (e: Exception) {
                // failure() does not ask WorkManager to retry this run.
                return@withContext Result.failure()
            }

            return@withContext Result.success()
        }
    }
}
