/*
 * Passes each received throwable to YodaLogger.logThrowable, with no filtering or rethrow.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

object ThrowableLogConsumer: Consumer<Throwable> {

  override fun accept(t: Throwable) {
    YodaLogger.logThrowable(t)
  }

}
