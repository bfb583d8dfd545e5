/*
 * Init step run per tick: with no tag directory it clears the cache synchronously, otherwise it
 * removes LRU cache, then in either case schedules the delayed generate task.
 */
package com.kwai.yoda.cache.codecache

import io.reactivex.functions.Function

object CodeCacheInitFunction : Function<Long, Unit> {

  @Throws(Exception::class)
  override fun apply(t: Long) {
    if (!YodaCodeCacheManager.getTagDir().exists()) {
      YodaCodeCacheManager.clearSync()
    } else {
      YodaCodeCacheManager.removeLruCache()
    }
    YodaCodeCacheManager.executeDelayGenerateTask()
  }
}
