/*
 * Emits true downstream only for a non-null subscription without free-pass access; null or
 * free-pass values emit false.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.db.entities.PlaySubscription

import kotlinx.coroutines.flow.FlowCollector

class HasSubscriptionCollector(
  private val downstream: FlowCollector<Boolean>
) : FlowCollector<PlaySubscription?> {

  override suspend fun emit(value: PlaySubscription?) {
    // The null check short-circuits, so isFreePassAccess is only called on a non-null value.
    val hasSubscription = (value != null) && !value.isFreePassAccess()
    downstream.emit(hasSubscription)
  }
}
