/*
 * Singleton RxJava mapper that converts any emitted value into a BridgeResult through
 * BridgeResult.fromAny.
 */
package com.kwai.yoda.bridge

import com.kwai.yoda.kernel.bridge.BridgeResult
import io.reactivex.functions.Function

object ResultWrapper : Function<Any, BridgeResult> {
  override fun apply(it: Any): BridgeResult {
    return BridgeResult.fromAny(it)
  }
}
