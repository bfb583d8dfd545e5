@file:JvmName("NativeToJsKt")

package com.kuaishou.krn

import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.page.KrnContainer

/**
 * Sends a native event to the page's JavaScript through React Native's device event emitter: JS
 * listens with DeviceEventEmitter.addListener(eventName). Maps and lists are handed over as native
 * maps and arrays; nothing is sent while the context has no running JS instance.
 */
fun notifyEventToJs(reactContext: ReactContext?, eventName: String, data: Any?) {
  if (reactContext == null || !reactContext.hasActiveReactInstance()) {
    KrnLog.w("notifyEventToJs: no active instance for $eventName")
    return
  }
  val payload: Any? = when (data) {
    is Map<*, *> -> Arguments.makeNativeMap(data.entries.associate { it.key.toString() to it.value })
    is List<*> -> Arguments.makeNativeArray(data)
    else -> data
  }
  reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    .emit(eventName, payload)
}

/** The same for the React context that runs the given root view. */
fun notifyEventToJs(rootView: ReactRootView?, eventName: String, data: Any?) {
  notifyEventToJs(rootView?.reactInstanceManager?.currentReactContext, eventName, data)
}

/** The same for the React context of the page that the container (e.g. a KwaiRnFragment) shows. */
fun notifyEventToJs(container: KrnContainer?, eventName: String, data: Any?) {
  val krnContext = container?.krnContext as? KrnContext
  notifyEventToJs(krnContext?.reactInstanceManager?.currentReactContext, eventName, data)
}
