/*
 * Logs any error it receives through YodaLogger and does nothing else.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

internal object NestedLogErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    YodaLogger.logThrowable(t)
  }
}
