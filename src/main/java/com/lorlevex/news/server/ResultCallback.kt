package com.lorlevex.news.server

/**
 * Callback receiving a Result, and as a fun interface it accepts a lambda.
 */
fun interface ResultCallback<in T> {
    fun onResult(result: Result<T>)
}
