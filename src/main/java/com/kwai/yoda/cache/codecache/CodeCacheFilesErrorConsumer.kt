/*
 * Consumer that logs each received throwable at error level under the YodaCodeCache tag and does
 * not rethrow it.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object CodeCacheFilesErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(it: Throwable) {
    YodaLogcat.e("YodaCodeCache", it)
  }
}
