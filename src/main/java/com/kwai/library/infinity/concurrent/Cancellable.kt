/*
 * Defines a single cancel operation, plus one shared no-op instance returned by empty().
 */
package com.kwai.library.infinity.concurrent

interface Cancellable {
    fun cancel()

    companion object {
        private val EMPTY: Cancellable = object : Cancellable {
            override fun cancel() {}
        }

        fun empty() = EMPTY
    }
}
