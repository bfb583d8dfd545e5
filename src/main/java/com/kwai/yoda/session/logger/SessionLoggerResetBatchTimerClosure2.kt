/*
 * Logs errors at info level under the SessionLogger tag, labelled batchEvent, instead of
 * rethrowing them.
 */
package com.kwai.yoda.session.logger

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object SessionLoggerResetBatchTimerClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // A null throwable or null message prints as null.
        YodaLogcat.i("SessionLogger", "batchEvent, throwable:${t?.message}")
    }
}
