/*
 * RxJava error consumer that logs each Throwable via YodaLogcat.e; YodaWebCookie passes it as the
 * error handler for its update subscription.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object CookieErrorLogger : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    if (PatchProxy.applyVoidOneRefs(t, this, CookieErrorLogger::class.java, "1")) {
      return
    }
    YodaLogcat.e(t)
  }
}
