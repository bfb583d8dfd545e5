/*
 * Consumer that takes the Unit result of a finished task and logs at info level that the code
 * cache was cleared.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object ClearCodeCacheSucceedConsumer : Consumer<Unit> {

  @Throws(Exception::class)
  override fun accept(it: Unit) {
    YodaLogcat.i("YodaCodeCache", "Code cache cleared.")
  }
}
