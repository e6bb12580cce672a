/*
 * Builds the SimpleCache that holds downloaded media. It is stored in PlayerProvider's cache
 * directory, or in a private app directory named media_download when that returns null.
 */
package com.alsavio.custom.download

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.getDatabaseProvider
import com.alsavio.custom.utils.SingletonHolder

@OptIn(UnstableApi::class)
class MyDownloadCache {
    companion object : SingletonHolder<SimpleCache, Context>({
        /**
         * NoOpCacheEvictor never evicts, so downloaded content stays until it is removed.
         */
        SimpleCache(
            PlayerProvider.getCacheDir() ?: it.getDir("media_download", Context.MODE_PRIVATE),
            NoOpCacheEvictor(), getDatabaseProvider(it)
        )
    })
}
