/*
 * Stateless RxJava Consumer for errors; it passes each Throwable unchanged to YodaLogcat.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePackageHandlerHandleUpdateResultClosure3 : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }
}
