/*
 * Error consumer that does nothing but log the throwable through YodaLogcat.e.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object YodaXCacheClosure2 : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }
}
