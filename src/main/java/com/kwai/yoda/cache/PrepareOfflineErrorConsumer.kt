/*
 * Shared stateless RxJava error consumer that only logs each received throwable, never rethrowing.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

internal object PrepareOfflineErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    YodaLogcat.e(throwable)
  }
}
