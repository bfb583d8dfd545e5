/*
 * Ignores the value of the Long it receives. If the tag dir is missing, it clears the cache
 * synchronously; otherwise it runs removeLruCache. In both cases it then runs
 * executeDelayGenerateTask.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import io.reactivex.functions.Function

object YodaCodeCacheManagerInitClosure : Function<Long, Unit> {
  override fun apply(t: Long) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerInitClosure::class.java, "1")) {
      return
    }
    if (!YodaCodeCacheManager.getTagDir().exists()) {
      YodaCodeCacheManager.clearSync()
    } else {
      YodaCodeCacheManager.removeLruCache()
    }
    YodaCodeCacheManager.executeDelayGenerateTask()
  }
}
