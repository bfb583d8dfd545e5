/*
 * Error consumer for Rx subscriptions that prints the throwable's stack trace, doing nothing when
 * it is null.
 */
package com.kuaishou.krn.apm

import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable?> {
  override fun accept(t: Throwable?) {
    if (PatchProxy.applyVoidOneRefs(t, this, PrintStackTraceConsumer::class.java, "1")) {
      return
    }
    t?.printStackTrace()
  }
}
