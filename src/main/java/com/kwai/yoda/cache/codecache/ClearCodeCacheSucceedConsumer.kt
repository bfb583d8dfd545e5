package com.kwai.yoda.cache.codecache

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Logs at info level once the root folder clear completes.
 */
object ClearCodeCacheSucceedConsumer : Consumer<Unit> {

  @Throws(Exception::class)
  override fun accept(it: Unit) {
    YodaLogUtil.i("YodaCodeCache", "Code cache cleared.")
  }
}
