/*
 * Consumer that only logs each received throwable at debug level, with its string form in the
 * message, and does not rethrow it.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object BackgroundCodeCacheErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(it: Throwable) {
    YodaLogcat.d("YodaCodeCache", "onBackground() error $it")
  }
}
