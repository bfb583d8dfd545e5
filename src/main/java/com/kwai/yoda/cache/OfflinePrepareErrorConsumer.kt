/*
 * Logs each throwable it receives through YodaLogcat.e, acting as an RxJava error handler.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object OfflinePrepareErrorConsumer : Consumer<Throwable> {

  override fun accept(e: Throwable) {
    YodaLogcat.e(e)
  }

}
