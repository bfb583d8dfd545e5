/*
 * Records a callback argument seen during a hooked bridge call. Each invocation sets hasCallback
 * and stores a DelegateCallbackInfo in the manager's mCallbacks, under the session's map, keyed by
 * call id, "#" and argument position.
 */
package com.kuaishou.krn.debug.faraday

import com.facebook.react.bridge.BaseJavaModule
import com.kwai.robust.PatchProxy

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicReference

class DefaultFaradayPlaybackManagerStartPlaybackMatchBridgeHookConditionClosure1x1 constructor(
        private val startPlaybackClosure: DefaultFaradayPlaybackManagerStartPlaybackClosure,
        private val hasCallback: AtomicReference<Boolean?>,
        private val krnContextId: String,
        private val id: String,
        private val module: BaseJavaModule,
        private val moduleName: String,
        private val methodName: String,
        private val method: Method,
        private val copiedArguments: Array<Any?>
) : (Int, Any) -> Unit {
    override fun invoke(i: Int, obj: Any) {
        if (PatchProxy.applyVoidIntObject(DefaultFaradayPlaybackManagerStartPlaybackMatchBridgeHookConditionClosure1x1::class.java, "1", this, i, obj)) {
            return
        }
        // Sets hasCallback to true for any code that holds the same AtomicReference.
        hasCallback.set(true)
        // The !! needs the session's inner map to exist before this runs. The key for id "abc" at
        // position 2 is "abc#2".
        startPlaybackClosure.manager.mCallbacks[krnContextId]!![id + "#" + i] = DelegateCallbackInfo(module, moduleName, methodName, method, copiedArguments, obj, WeakReference(startPlaybackClosure.krnContext))
    }
}
