/*
 * Ignores the Unit it receives and logs at info level that the code cache was cleared.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerClearClosure2 : Consumer<Unit> {
  override fun accept(t: Unit?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerClearClosure2::class.java, "1")) {
      return
    }
    YodaLogcat.i("YodaCodeCache", "Code cache cleared.")
  }
}
