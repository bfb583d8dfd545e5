package com.kwai.yoda.cache.codecache

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Logs a failure during code cache init.
 */
object CodeCacheInitErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(it: Throwable) {
    YodaLogUtil.e("YodaCodeCache", it)
  }
}
