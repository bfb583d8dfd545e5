/*
 * Logs any Throwable it receives at debug level, not error level, with an onBackground() error
 * prefix; the error is not rethrown.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerOnBackgroundClosure2 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerOnBackgroundClosure2::class.java, "1")) {
      return
    }
    YodaLogcat.d("YodaCodeCache", "onBackground() error $t")

  }
}
