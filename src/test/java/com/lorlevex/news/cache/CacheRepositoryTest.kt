/*
 * Stores a JSON string through CacheRepository and polls until it reads back as a Term. It then
 * inserts a row stamped 31 days ago directly through the DAO and checks that deleteExpiredCache
 * removes that row and keeps the fresh one.
 */
package com.lorlevex.news.cache

import com.lorlevex.news.server.json.Term
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheRepositoryTest {
    @Test
    fun cachedJsonReadsBackAndExpiresAfterThirtyDays() = runBlocking {
        val repo = CacheRepository.getInstance(RuntimeEnvironment.getApplication())
        repo.cacheContent("https://x/terms", """{"termId":5,"name":"World"}""")
        // The write by cacheContent is not waited on, so getContent is polled every 20 ms.
        // withTimeout fails the test after 5 s.
        val term = withTimeout(5_000) {
            var t: Term? = null
            while (t == null) { delay(20); t = repo.getContent<Term>("https://x/terms") }
            t
        }
        assertEquals("World", term.name)

        val day = 86_400_000L
        // 31 × 86,400,000 ms puts this row past a thirty-day age, while the row stored above is
        // only milliseconds old.
        repo.jsonCacheDao.insert(JsonCacheEntity("https://x/old", "{}", System.currentTimeMillis() - 31 * day))
        repo.deleteExpiredCache()
        assertNull(repo.getContent<Term>("https://x/old"))
        assertEquals("World", repo.getContent<Term>("https://x/terms")!!.name)
    }
}
