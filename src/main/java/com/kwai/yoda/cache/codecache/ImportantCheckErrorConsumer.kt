/*
 * Debug-level logger for throwables from the important check; it puts the throwable's string form
 * into the message and returns.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object ImportantCheckErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(it: Throwable) {
    YodaLogcat.d("YodaCodeCache", "checkImportant() error $it")
  }
}
