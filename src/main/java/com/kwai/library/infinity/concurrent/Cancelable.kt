/*
 * Defines a single cancel action, with a shared no-op instance for work that has nothing to
 * cancel.
 */
package com.kwai.library.infinity.concurrent

/**
 * 可以用来解消的接口
 */
interface Cancelable {

    companion object {

        private val EMPTY = object : Cancelable {
            override fun cancel() {}
        }

        fun empty(): Cancelable = EMPTY
    }

    fun cancel()
}
