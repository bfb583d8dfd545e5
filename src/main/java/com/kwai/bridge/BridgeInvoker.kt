/*
 * Contract for running one bridge call from a context and raw parameter string, with an optional
 * typed callback.
 */
package com.kwai.bridge

import com.kwai.bridge.context.BridgeContext
import java.lang.reflect.InvocationTargetException

interface BridgeInvoker<T> {

  /**
   * Throws puts these checked exceptions in the Java signature, so Java callers must handle them.
   */
  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun invoke(
      innerBridgeContext: BridgeContext,
      paramsStr: String,
      callback: BridgeCallback<T>?
  )
}
