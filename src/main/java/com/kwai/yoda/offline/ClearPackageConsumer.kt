/*
 * Logs a fixed info message each time it receives a Unit value.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer

object ClearPackageConsumer : Consumer<Unit> {

  override fun accept(t: Unit?) {
    YodaLogger.info("Clear offline package.")
  }

}
