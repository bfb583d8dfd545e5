/*
 * RxJava error consumer that logs a fixed unzip-error message and ignores the throwable's details.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

object UnzipErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        YodaLogger.logError("Unzip error")
    }
}
