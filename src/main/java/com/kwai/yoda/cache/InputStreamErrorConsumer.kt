/*
 * Acts as an RxJava error handler that logs each received Throwable through YodaLogcat.e.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object InputStreamErrorConsumer : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }
}
