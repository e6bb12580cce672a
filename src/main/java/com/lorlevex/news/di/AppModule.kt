package com.lorlevex.news.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Application level dependency
 */

object AppModule {
    // Scope for dependencies that need to be living as long as the whole application
    val externalScope = CoroutineScope(SupervisorJob())
}
