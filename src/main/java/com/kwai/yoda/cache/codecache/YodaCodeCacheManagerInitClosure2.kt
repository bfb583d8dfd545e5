/*
 * Ignores the Unit it receives and logs at info level the fixed message that init's removeLruCache
 * step succeeded.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerInitClosure2 : Consumer<Unit> {
  override fun accept(t: Unit?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerInitClosure2::class.java, "1")) {
      return
    }
    YodaLogcat.i("YodaCodeCache", "init: removeLruCache succeed")
  }
}
