/*
 * Wraps each value of the flow in Result.Success, emits Result.Loading first, and turns an
 * upstream exception into a logged Result.Error.
 */
@file:JvmName("ResultKt")

package com.lorlevex.news.server

import com.lorlevex.news.filelogger.FL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

fun <T> Flow<T>.asResult(): Flow<Result<T>> {
    return this
        .map<T, Result<T>> {
            Result.Success(it)
        }
        .onStart { emit(Result.Loading) }
        .catch { throwable ->
            FL.e("Exception", "Flow asResult() exception: ${throwable.message}")
            // After this Error the flow completes, and no further values follow.
            emit(Result.Error(throwable))
        }
}
