/*
 * Forwards each account entity's id downstream, one emission per upstream value, suspending until
 * the downstream collector accepts it.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.db.entities.AccountEntity

import kotlinx.coroutines.flow.FlowCollector

class AccountIdFlowCollector(private val downstream: FlowCollector<Long>) : FlowCollector<AccountEntity> {

    override suspend fun emit(value: AccountEntity) {
        downstream.emit(value.id)
    }
}
