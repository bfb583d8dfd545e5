/*
 * Logs an info line each time a Unit signal arrives, marking memory cache injection.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

internal object InjectMemoryLogConsumer : Consumer<kotlin.Unit> {

  override fun accept(t: kotlin.Unit) {
    YodaLogger.logInfo("YodaXCache", "decideInjectMemoryCache, injectMemoryCache")
  }
}
