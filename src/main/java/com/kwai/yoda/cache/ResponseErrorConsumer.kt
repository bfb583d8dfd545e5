/*
 * Logs each Throwable from a failed response stream through YodaLogcat.e.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object ResponseErrorConsumer : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }
}
