/*
 * Turns a Flow of AccountEntity into a Flow of ids by collecting the source through
 * AccountIdCollector.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.db.entities.AccountEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AccountIdFlow(private val source: Flow<AccountEntity>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(AccountIdCollector(collector))
    }
}
