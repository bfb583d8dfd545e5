package com.kwai.yoda.cache.codecache

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Logs success of init, whichever branch ran.
 */
object CodeCacheInitSucceedConsumer : Consumer<Unit> {

  @Throws(Exception::class)
  override fun accept(it: Unit) {
    YodaLogUtil.i("YodaCodeCache", "init: removeLruCache succeed")
  }
}
