/*
 * Logs a fixed unzip-start message when given a Disposable; no package name is included.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object UnzipStartConsumer : Consumer<Disposable> {

  override fun accept(t: Disposable) {
    YodaLogger.info("Unzip start")
  }

}
