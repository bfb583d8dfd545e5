/*
 * Logs any Throwable it receives at error level under the YodaCodeCache tag, passing the throwable
 * itself rather than a formatted message.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerClearClosure3 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerClearClosure3::class.java, "1")) {
      return
    }
    YodaLogcat.e("YodaCodeCache", t)
  }
}
