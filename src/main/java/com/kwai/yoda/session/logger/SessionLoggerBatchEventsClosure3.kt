/*
 * Logs RxJava errors at info level under the SessionLogger tag instead of rethrowing them.
 */
package com.kwai.yoda.session.logger

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object SessionLoggerBatchEventsClosure3 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // A null throwable or null message prints as the text null.
        YodaLogcat.i("SessionLogger", "batchEventList, throwable:${t?.message}")
    }
}
