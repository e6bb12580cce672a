package com.lorlevex.news.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the default region ID when an exception occurs in the region ID flow.
 */
internal suspend fun FlowCollector<String>.emitDefaultRegionId(cause: Throwable) = emit("epochtimes.fr")
