/*
 * Forwards each collected value's AccountEntity id downstream; a value of any other type fails the
 * cast.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.db.entities.AccountEntity
import kotlinx.coroutines.flow.FlowCollector

class AccountIdCollector<T>(
    private val collector: FlowCollector<Long>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as AccountEntity).id)
    }
}
