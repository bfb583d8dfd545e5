/*
 * Logs any Throwable it receives at error level under the YodaCodeCache tag; the error is not
 * rethrown and no generation is retried.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerGetCodeCacheFilesClosure3 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerGetCodeCacheFilesClosure3::class.java, "1")) {
      return
    }
    YodaLogcat.e("YodaCodeCache", t)
  }
}
