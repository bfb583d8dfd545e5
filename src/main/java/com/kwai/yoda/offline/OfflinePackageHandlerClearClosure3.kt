/*
 * Passes any Throwable it receives to YodaLogcat.e, unless PatchProxy.applyVoidOneRefs returns
 * true first and the body is skipped.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object OfflinePackageHandlerClearClosure3 : Consumer<Throwable> {
  override fun accept(e: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(e, this, OfflinePackageHandlerClearClosure3::class.java, "1")) {
      return
    }
    YodaLogcat.e(e)
  }
}
