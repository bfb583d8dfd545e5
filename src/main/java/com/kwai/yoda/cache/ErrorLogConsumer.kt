package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Error sink that only logs the throwable; nothing is rethrown.
 */
internal object ErrorLogConsumer : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        YodaLogUtil.e(throwable)
    }
}
