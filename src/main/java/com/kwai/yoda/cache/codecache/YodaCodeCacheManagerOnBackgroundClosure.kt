/*
 * On each Long it receives, and it ignores the Long's value, it logs a debug line and calls
 * checkImportantCodeCache directly, with no idle-state or already-checked guard.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerOnBackgroundClosure : Consumer<Long> {
  override fun accept(t: Long?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerOnBackgroundClosure::class.java, "1")) {
      return
    }
    YodaLogcat.d("YodaCodeCache", "onBackground() start to work")
    YodaCodeCacheManager.checkImportantCodeCache()
  }
}
