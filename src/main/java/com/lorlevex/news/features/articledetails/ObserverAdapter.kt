package com.lorlevex.news.features.articledetails

import androidx.lifecycle.Observer

class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean = other is ObserverAdapter && function == other.function

    /**
     * Hashes the wrapped function so adapters that are equal also share a hash code.
     */
    override fun hashCode(): Int = function.hashCode()
}
