/*
 * Singleton Consumer<Throwable> that forwards the Throwable it receives, as is, to YodaLogcat and
 * keeps no state.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerInitAppLifeEventClosure2 : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }
}
