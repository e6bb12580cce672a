package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.AccountEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that listens to a base [flow] of AccountEntity object, and emits pairs of username and email
 * address instead.
 */
class AccountPairFlow(
    private val flow: Flow<AccountEntity>
) : Flow<Pair<String, String>> {
    /**
     * Emits one pair per entity from the base flow, and collection ends when the base flow ends.
     */
    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) = flow.collect(AccountPairCollector(collector))
}
