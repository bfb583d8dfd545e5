/*
 * Error callback for batch event streams: logs only the throwable's message at info level, with no
 * stack trace.
 */
package com.kwai.yoda.session.logger

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object BatchEventsThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        YodaLogcat.i("SessionLogger", "batchEventList, throwable:${t?.message}")
    }
}
