/*
 * Logs a fixed info line each time it receives its Unit value; if PatchProxy.applyVoidOneRefs
 * returns true, nothing is logged.
 */
package com.kwai.yoda.offline

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object OfflinePackageHandlerClearClosure2 : Consumer<Unit> {
  override fun accept(t: Unit?) {
    if (PatchProxy.applyVoidOneRefs(t, this, OfflinePackageHandlerClearClosure2::class.java, "1")) {
      return
    }
    YodaLogcat.i("Clear offline package.")
  }
}
