/*
 * Stateless Consumer<Throwable>; each error it receives goes straight to YodaLogcat, with no
 * wrapping or added message.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerInitCacheClosure3 : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }
}
