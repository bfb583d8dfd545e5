/*
 * Consumer for the Unit produced by an init step; it logs at info level that LRU cache removal
 * succeeded.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object CodeCacheInitSucceedConsumer : Consumer<Unit> {

  @Throws(Exception::class)
  override fun accept(it: Unit) {
    YodaLogcat.i("YodaCodeCache", "init: removeLruCache succeed")
  }
}
