/*
 * Logs any throwable it receives at error level under the YodaCodeCache tag, doing nothing else.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object ClearCodeCacheErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(it: Throwable) {
    YodaLogcat.e("YodaCodeCache", it)
  }
}
