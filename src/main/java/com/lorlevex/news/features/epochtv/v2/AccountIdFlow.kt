/*
 * Turns a flow of account entities into a flow of their ids, one id per entity; each collect
 * subscribes upstream anew through an AccountIdFlowCollector, which does the mapping.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.db.entities.AccountEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountIdFlow(private val upstream: Flow<AccountEntity>) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(AccountIdFlowCollector(collector))
    }
}
