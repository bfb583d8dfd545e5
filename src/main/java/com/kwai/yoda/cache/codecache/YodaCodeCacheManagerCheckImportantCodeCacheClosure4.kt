/*
 * Logs at error level any Throwable it receives, with a checkImportantCodeCache prefix; the error
 * is not rethrown.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerCheckImportantCodeCacheClosure4 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerCheckImportantCodeCacheClosure4::class.java, "1")) {
      return
    }
    YodaLogcat.e("YodaCodeCache", "checkImportantCodeCache: $t")
  }
}
