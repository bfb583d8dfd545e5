package com.kwai.bridge.config

/**
 * Immutable once built; create instances only through Builder.
 */
class InvokeConfig private constructor(forceMainThread: Boolean, dealInvokeException: Boolean) {
    /**
     * Whether bridge invocations are forced onto the main thread.
     */
    val forceMainThread: Boolean = forceMainThread
    /**
     * Whether exceptions thrown inside a bridge invocation are handled.
     */
    val dealInvokeException: Boolean = dealInvokeException

    /**
     * Defaults are no forced main thread and exceptions handled; each setter returns the builder
     * for chaining.
     */
    data class Builder(
            private var forceMainThread: Boolean = false,
            private var dealInvokeException: Boolean = true
    ) {

        fun forceMainThread(forceMainThread: Boolean) = apply { this.forceMainThread = forceMainThread }
        fun dealInvokeException(dealInvokeException: Boolean) = apply {
            this.dealInvokeException = dealInvokeException
        }

        fun build() = InvokeConfig(forceMainThread, dealInvokeException)
    }
}
