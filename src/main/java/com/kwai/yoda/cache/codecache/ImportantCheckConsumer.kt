/*
 * Per-tick consumer that logs, then runs the important code cache check only when the manager
 * reports an idle state; otherwise that tick is skipped.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object ImportantCheckConsumer : Consumer<Long> {

  @Throws(Exception::class)
  override fun accept(it: Long) {
    YodaLogcat.d("YodaCodeCache", "checkImportant() start to work")
    if (YodaCodeCacheManager.isIdleState()) {
      YodaCodeCacheManager.checkImportantCodeCache()
    }
  }
}
