package com.lorlevex.news.features.author

import com.lorlevex.news.db.entities.PlaySubscription

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow operator that maps each upstream [PlaySubscription] to whether
 * it is a paid subscription, through [HasSubscriptionCollector].
 * */
class HasSubscriptionFlow(
  private val upstream: Flow<PlaySubscription?>
) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Emits one Boolean per upstream value. Consecutive equal values are not filtered out.
    upstream.collect(HasSubscriptionCollector(collector))
  }
}
