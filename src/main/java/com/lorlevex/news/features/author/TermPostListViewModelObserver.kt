/*
 * Wraps a function as a LiveData Observer that passes each changed value to it.
 */
package com.lorlevex.news.features.author

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class TermPostListViewModelObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as the same observer.
     */
    override operator fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
