package com.kwai.yoda.session.logger

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Error handler for the batch timer; only the message is logged, no stack.
 */
object SessionLoggerResetBatchTimerClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        YodaLogUtil.i("SessionLogger", "batchEvent, throwable:${t?.message}")
    }
}
