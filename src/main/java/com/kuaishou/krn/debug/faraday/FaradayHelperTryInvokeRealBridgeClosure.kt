/*
 * Runs a recorded module method on its module by reflection, as a Runnable. It uses newArgs when
 * given and the recorded args otherwise. A method recorded with null args is always called with no
 * arguments, even when newArgs is set.
 */
package com.kuaishou.krn.debug.faraday

import com.kwai.robust.PatchProxy

class FaradayHelperTryInvokeRealBridgeClosure(
  private val callbackInfo: DelegateCallbackInfo,
  private val newArgs: Array<out Any?>?
) : Runnable {
  
  override fun run() {
    if (PatchProxy.applyVoid(this, FaradayHelperTryInvokeRealBridgeClosure::class.java, "1")) return
    when {
      callbackInfo.args == null -> {
        callbackInfo.method.invoke(callbackInfo.baseJavaModule)
      }
      newArgs != null -> {
        callbackInfo.method.invoke(callbackInfo.baseJavaModule, *newArgs)
      }
      else -> {
        callbackInfo.method.invoke(callbackInfo.baseJavaModule, *callbackInfo.args!!)
      }
    }
  }
}
