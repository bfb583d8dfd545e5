/*
 * Builds a NotifyResultParams from a notification ReadableMap by taking the matching
 * DelegateCallbackInfo out of the shared callbacks map. The map is keyed by context id and then by
 * "invokeId#callbackPos". Each stored entry can therefore be consumed only once. A missing
 * required value is logged and gives null.
 */
package com.kuaishou.krn.debug.faraday

import com.facebook.react.bridge.ReadableMap
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.utils.safeGetBoolean
import com.kuaishou.krn.utils.safeGetInt
import com.kuaishou.krn.utils.safeGetString
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.util.concurrent.ConcurrentHashMap

class NotifyResultParams(
  val krnContextId: String,
  val krnContext: KrnContext,
  val invokeId: String,
  val callbackId: String,
  val callbackInfo: DelegateCallbackInfo,
  val moduleName: String,
  val methodName: String,
  val args: Array<out Any?>?,
  val callbackPos: Int,
  val isResolve: Boolean,
  val resultArray: Array<out Any?>?,
  val invokeNew: Boolean,
  val shouldParse: Boolean,
  val invokeReal: Boolean,
  val notifyUpdate: Boolean
) {
  companion object {
    fun parse(
      params: ReadableMap,
      callbacks: Map<String, ConcurrentHashMap<String, DelegateCallbackInfo>>
    ): NotifyResultParams? {
      // PatchProxy returns the PatchProxyResult class itself when it does not handle the call. Any
      // other value is returned as the result.
      val patchResult = PatchProxy.applyTwoRefs(params, callbacks, this, Companion::class.java, "1")
      if (patchResult != PatchProxyResult::class.java) {
        return patchResult as NotifyResultParams?
      }
      val invokeId = params.safeGetString("id", null) ?: run {
        KrnLog.i(
          KrnFaradayManager.TAG,
          "[parseNotifyResultParams error : invokeId is null with params: $params",
          null
        )
        return null
      }
      KrnLog.i(KrnFaradayManager.TAG, "[$invokeId]parseNotifyResultParams:$params", null)
      // A missing callbackPos counts as position 0.
      val callbackPos = params.safeGetInt("callbackPos", 0) ?: 0
      // For example, id "abc" with callbackPos 1 gives the key "abc#1".
      val callbackId = "$invokeId#$callbackPos"
      // When there is no "result" key, the array stays null, not empty.
      val resultArray = if (params.hasKey("result")) {
        FaradayHelper.convertReadableArrayToArray(params.getArray("result"))
      } else {
        null
      }
      val krnContextId = params.safeGetString("krnContextId", null) ?: run {
        KrnLog.i(
          KrnFaradayManager.TAG,
          "[$invokeId]parseNotifyResultParams error: krnContext is null",
          null
        )
        return null
      }
      val invokeReal = params.safeGetBoolean("invokeRealBridge", false) ?: false
      // Invoking the real bridge drops every callback of this invocation whose key starts with
      // invokeId followed by "#", for example "abc#0" and "abc#1", but not "abcd#0".
      val callbackInfo = if (invokeReal) {
        val needTryInvokeRealBridgeCallbacks = mutableListOf<String>()
        // Matching keys are collected first and then removed in a second pass.
        callbacks[krnContextId]?.entries?.forEach {
          if (it.key.startsWith("$invokeId#")) {
            needTryInvokeRealBridgeCallbacks.add(it.key)
          }
        }
        // 全部移除，保留最后一个移除的结果
        var lastCallbackInfo: DelegateCallbackInfo? = null
        // Keys are removed in the map's iteration order, so the entry kept as lastCallbackInfo
        // depends on that order and not on callback position.
        needTryInvokeRealBridgeCallbacks.forEach {
          lastCallbackInfo = callbacks[krnContextId]?.remove(it)
        }
        lastCallbackInfo
      } else {
        // Only the exact invokeId#callbackPos entry is removed. Other positions of the same call
        // stay in the map for later notifications.
        callbacks[krnContextId]?.remove(callbackId)
      } ?: run {
        KrnLog.i(
          KrnFaradayManager.TAG,
          "[$invokeId]callbackInfo is null",
          null
        )
        return null
      }
      val moduleName = callbackInfo.moduleName
      val methodName = callbackInfo.methodName
      // The entry has already been removed from the map, so returning null here still leaves it
      // consumed.
      if (moduleName == null || methodName == null) {
        KrnLog.i(
          KrnFaradayManager.TAG,
          "[$invokeId]moduleName or methodName is null",
          null
        )
        return null
      }
      // If get() on krnContextRef returns null, parsing stops here.
      val krnContext = callbackInfo.krnContextRef.get() ?: run {
        KrnLog.i(
          KrnFaradayManager.TAG,
          "[$invokeId]krnContext is null",
          null
        )
        return null
      }
      // These flags default to false when absent. The "isUpdateData" key becomes notifyUpdate.
      val isResolve = params.safeGetBoolean("isResolve", false) ?: false
      val invokeNew = params.safeGetBoolean("invokeNew", false) ?: false
      val shouldParse = params.safeGetBoolean("shouldParse", false) ?: false
      val notifyUpdate = params.safeGetBoolean("isUpdateData", false) ?: false
      // callbackPos and callbackId come from the params. With invokeReal set, they may name a
      // different position than the entry held in callbackInfo.
      return NotifyResultParams(
        krnContextId,
        krnContext,
        invokeId,
        callbackId,
        callbackInfo,
        moduleName,
        methodName,
        callbackInfo.args,
        callbackPos,
        isResolve,
        resultArray,
        invokeNew,
        shouldParse,
        invokeReal,
        notifyUpdate
      )
    }
  }
}
