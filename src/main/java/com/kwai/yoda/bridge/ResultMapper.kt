/*
 * RxJava mapper that discards a Unit emission and yields a default-constructed BridgeResult.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.kernel.bridge.BridgeResult
import io.reactivex.functions.Function

object ResultMapper : Function<Unit, BridgeResult> {
  override fun apply(it: Unit): BridgeResult {
    return BridgeResult()
  }
}
