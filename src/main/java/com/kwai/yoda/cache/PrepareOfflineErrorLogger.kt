package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

internal object PrepareOfflineErrorLogger : Consumer<Throwable?> {
    /**
     * Error sink for the blink subscription; it only logs.
     */
    override fun accept(throwable: Throwable?) {
        YodaLogUtil.e(throwable)
    }
}
