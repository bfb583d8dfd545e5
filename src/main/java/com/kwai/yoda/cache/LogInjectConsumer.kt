/*
 * Logs one info line under the YodaXCache tag for each Unit a stream emits.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLog

import io.reactivex.functions.Consumer

object LogInjectConsumer : Consumer<Unit> {
    override fun accept(unit: Unit) {
        YodaLog.logInfo("YodaXCache", "decideInjectMemoryCache, injectMemoryCache")
    }
}
