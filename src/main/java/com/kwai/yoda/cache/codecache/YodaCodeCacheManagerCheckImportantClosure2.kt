/*
 * Logs, at debug level, any Throwable it receives with a checkImportant() error prefix; the error
 * is neither rethrown nor retried.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerCheckImportantClosure2 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerCheckImportantClosure2::class.java, "1")) {
      return
    }
    YodaLogcat.d("YodaCodeCache", "checkImportant() error $t")

  }
}
