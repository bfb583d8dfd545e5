package com.kwai.kxb.preload

import io.reactivex.functions.Consumer

/**
 * Keeps the loop subscription from sending timer errors to the global RxJava error handler.
 */
internal object LoopTimingErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable?) {
        // Errors from the loop timer are ignored.
    }
}
