/*
 * Builds a media3 StandaloneDatabaseProvider from the Context given to the SingletonHolder
 * companion, through which callers obtain this database provider.
 */
package com.alsavio.custom.download

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import com.alsavio.custom.utils.SingletonHolder

@OptIn(UnstableApi::class)
class MyDatabaseProvider {
    companion object : SingletonHolder<DatabaseProvider, Context>({ StandaloneDatabaseProvider(it) })
}
