/*
 * Wraps a function as a LiveData Observer, passing each changed value straight to it.
 */
package com.lorlevex.news.features.epochtv.v2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class EpochTVViewModelObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, so two adapters
     * wrapping the same function match; hashCode below hashes that same delegate to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
