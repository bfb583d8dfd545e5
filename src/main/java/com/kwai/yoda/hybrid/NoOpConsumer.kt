/*
 * Takes any value, null included, and discards it without any effect.
 */
package com.kwai.yoda.hybrid

import io.reactivex.functions.Consumer

/**
 * 一个啥也不干的 Consumer
 */
object NoOpConsumer : Consumer<Any?> {
    override fun accept(t: Any?) {
        // NO-OP
    }
}
