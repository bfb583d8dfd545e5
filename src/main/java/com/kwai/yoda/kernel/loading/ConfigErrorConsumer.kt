/*
 * Stateless RxJava error consumer that logs any received Throwable through DebugLogger at its f
 * level.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.debug.DebugLogger
import io.reactivex.functions.Consumer

object ConfigErrorConsumer : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    DebugLogger.logger.f(e)
  }
}
