/*
 * Intercepts a bridge call made inside a KRN container and describes it to the front end. It tags
 * the call with a per-session id and registers callback info in the manager's map of callbacks
 * keyed by session. It then either posts the description as an event or hands it to the manager to
 * wait for a result. The argument-converting closure can set a flag that stops the default
 * callback from being stored.
 */
package com.kuaishou.krn.debug.faraday

import androidx.core.util.Pair
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeHookInvoked
import com.facebook.react.bridge.JSInstance
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.logcat.KrnLog
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

class DefaultFaradayPlaybackManagerStartPlaybackClosure(
  val manager: DefaultFaradayPlaybackManager,
  val krnContext: KrnContext
) : BridgeHookInvoked {

  /**
   * Each call takes the current value and then increments it, so successive hooks in session S get
   * the ids "S#0", "S#1", and so on.
   */
  var index = 0

  @Throws(IllegalAccessException::class, InterruptedException::class, InvocationTargetException::class)
  override fun matchBridgeHookCondition(
    jsInstance: JSInstance?,
    module: BaseJavaModule?,
    method: Method,
    moduleName: String?,
    methodName: String?,
    arguments: Array<Any?>?,
    isSync: Boolean
  ): Pair<Boolean, Any?> {
    val launchModel = krnContext.launchModel
    // If the launch options have no SessionId, the template turns the null into the text "null",
    // and that text becomes the session key.
    val sessionId = "${launchModel.launchOptions["SessionId"]}"
    val callId = "$sessionId#${index++}"
    KrnLog.i(
      "KrnFaradayManager",
      "[$callId]尝试Hook Bridge调用 同步方法：$isSync $moduleName.$methodName $arguments",
      null
    )
    val callbacks = manager.mCallbacks
    // The session's callback map is created on first use so that the put below, which uses !!,
    // finds it.
    if (callbacks[sessionId] == null) {
      callbacks[sessionId] = ConcurrentHashMap()
    }
    val ins = this.krnContext.krnReactInstance.catalystInstance
    // Returns (false, null) before any params are built or any callback is stored.
    if (ins == null || ins.isDestroyed) {
      KrnLog.i("KrnFaradayManager", "[$callId]catalyst is destroyed do nothing", null)
      return Pair(false, null)
    }
    val params = mutableMapOf<String, Any?>().apply {
      this["bundleId"] = krnContext.bundleId
      this["componentName"] = krnContext.componentName
      this["bundleVersionCode"] = krnContext.bundleVersionCode
      this["moduleName"] = moduleName
      this["methodName"] = methodName
      // This shallow copy of the argument array goes into the callback info, apart from the array
      // given to convertArgs.
      val argsCopy = arguments?.copyOf()
      // This stays false unless the converter closure sets it while it converts the arguments.
      val needWaitRemoteCallback = AtomicReference<Boolean?>(false)
      this["args"] = FaradayHelper.convertArgs(
        arguments,
        DefaultFaradayPlaybackManagerStartPlaybackMatchBridgeHookConditionClosure1x1(
          this@DefaultFaradayPlaybackManagerStartPlaybackClosure,
          needWaitRemoteCallback,
          sessionId,
          callId,
          module,
          moduleName,
          methodName,
          method,
          argsCopy
        )
      )
      //回调中未标记时 保存为默认callback
      if (needWaitRemoteCallback.get() != true) {
        // The default callback's key adds "#0" to the call id, for example "S#3#0".
        callbacks[sessionId]!!.put(
          "$callId#0",
          DelegateCallbackInfo(
            module,
            moduleName,
            methodName,
            method,
            argsCopy,
            null,
            WeakReference(krnContext)
          )
        )
      }
      this["containerSessionId"] = sessionId
      this["id"] = callId
    }
    KrnLog.i("KrnFaradayManager", "[$callId]发送调用信息到前端:$params", null)
    // An async call posts the event and returns (true, null) at once. A sync call returns whatever
    // pair handleSyncHookResult produces.
    return if (!isSync) {
      KrnManager.get().postEvent("KrnFaradayRequestInfo", params)
      Pair(true, null)
    } else {
      //等待result
      manager.handleSyncHookResult(
        krnContext,
        callId,
        module,
        method,
        moduleName,
        methodName,
        arguments,
        params
      )
    }
  }
}
