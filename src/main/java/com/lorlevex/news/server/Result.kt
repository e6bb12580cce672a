/*
 * Sealed outcome of an async load: success with data, optional error, or loading.
 */
package com.lorlevex.news.server

sealed interface Result<out T> {
    data class Success<T>(val data: T) : Result<T>
    data class Error(val exception: Throwable? = null) : Result<Nothing>

    data object Loading : Result<Nothing>
}
