/*
 * RxJava error consumer that passes the throwable itself to YodaLogger.logException, unlike
 * UnzipErrorLogger.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

object UnzipExceptionReporter : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        YodaLogger.logException(t)
    }
}
