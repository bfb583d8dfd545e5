/*
 * Stateless RxJava Action whose run simply calls YodaLoading.cleanup.
 */
package com.kwai.yoda.kernel.loading

import io.reactivex.functions.Action

object CleanupAction : Action {
  override fun run() {
    YodaLoading.cleanup()
  }
}
