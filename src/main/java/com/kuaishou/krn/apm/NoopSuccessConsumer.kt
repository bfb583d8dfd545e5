/*
 * Success consumer for Rx subscriptions that ignores the emitted Unit.
 */
package com.kuaishou.krn.apm

import io.reactivex.functions.Consumer

object NoopSuccessConsumer : Consumer<Unit> {
  override fun accept(t: Unit) {}
}
