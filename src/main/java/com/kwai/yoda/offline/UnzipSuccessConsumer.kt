/*
 * Logs a fixed unzip-success message; the received File is not inspected or logged.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.util.YodaLogger
import io.reactivex.functions.Consumer
import java.io.File

object UnzipSuccessConsumer : Consumer<File> {

  override fun accept(it: File) {
    YodaLogger.info("Unzip success")
  }

}
