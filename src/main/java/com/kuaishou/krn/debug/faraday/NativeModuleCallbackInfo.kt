/*
 * Holds one native module result: its index, context, module and method, result values, callback
 * position, and flags for promise, resolve, sync, new invocation and parsing.
 */
package com.kuaishou.krn.debug.faraday

import com.kuaishou.krn.context.KrnContext

class NativeModuleCallbackInfo(
  val index: Int,
  val krnContext: KrnContext,
  val moduleName: String,
  val methodName: String,
  val result: Array<out Any?>,
  val callbackPos: Int,
  val isPromise: Boolean = false,
  val isResolve: Boolean = false,
  val isSync: Boolean = false,
  val invokeNew: Boolean = false,
  val shouldParse: Boolean? = null
)
