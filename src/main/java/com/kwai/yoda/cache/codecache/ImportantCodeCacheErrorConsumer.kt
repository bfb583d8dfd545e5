/*
 * Error consumer that logs the throwable's string form with a checkImportantCodeCache prefix at
 * error level, then returns.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object ImportantCodeCacheErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(it: Throwable) {
    YodaLogcat.e("YodaCodeCache", "checkImportantCodeCache: $it")
  }
}
