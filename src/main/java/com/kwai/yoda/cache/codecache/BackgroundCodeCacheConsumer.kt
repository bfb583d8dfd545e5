/*
 * RxJava consumer that, on each emitted tick, logs and runs the manager's important code cache
 * check with no idle test.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object BackgroundCodeCacheConsumer : Consumer<Long> {

  @Throws(Exception::class)
  override fun accept(it: Long) {
    YodaLogcat.d("YodaCodeCache", "onBackground() start to work")
    YodaCodeCacheManager.checkImportantCodeCache()
  }
}
