/*
 * Error callback for the batch timer reset stream: logs only the throwable's message at info
 * level, with no stack trace.
 */
package com.kwai.yoda.session.logger

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object ResetBatchTimerThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        YodaLogcat.i("SessionLogger", "batchEvent, throwable:${t?.message}")
    }
}
