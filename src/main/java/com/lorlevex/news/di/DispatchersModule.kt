/*
 * Holds the IO dispatcher in one shared object for injection.
 */
package com.lorlevex.news.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatchersModule {

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
