package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.AccountEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that emits the account's username and email address to [collector] whenever
 * it receives an AccountEntity object.
 */
class AccountPairCollector(
    private val collector: FlowCollector<Pair<String, String>>
) : FlowCollector<AccountEntity> {
    /**
     * First is the username and second the email, as stored in the entity ("" for none).
     */
    override suspend fun emit(value: AccountEntity) = collector.emit(Pair(value.username.orEmpty(), value.email.orEmpty()))
}
