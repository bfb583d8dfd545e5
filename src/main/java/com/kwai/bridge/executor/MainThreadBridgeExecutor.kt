/*
 * Runs each bridge call on the Android main thread, with the same profiling and exception handling
 * as the default executor.
 */
package com.kwai.bridge.executor

import android.os.Handler
import android.os.Looper
import com.kwai.bridge.Bridge
import com.kwai.bridge.Callback
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.profiler.Profiler

/**
 * 主线程bridge执行器
 */
class MainThreadBridgeExecutor : BridgeExecutor {
    private var mainHandler: Handler
    init {
        mainHandler = Handler(Looper.getMainLooper())
    }

    private fun runOnMainThread(runnable: Runnable) {
        // Comparing loopers tells whether the current thread is the main thread; off it, execute
        // returns before the bridge runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    override fun <T> execute(bridgeContext: InnerBridgeContext, bridge: Bridge<T>, paramsStr: String, callback: Callback<T>?) {
        runOnMainThread {
            Profiler.onBridgeInvokeStart(bridgeContext)
            try {
                bridge.invoke(getInputBridgeContext(bridgeContext, bridge), paramsStr, callback)
            } catch (e: Exception) {
                // When the call was posted, an exception that dealException rethrows goes up the
                // main looper, not to the caller of execute.
                dealException(e, bridgeContext, paramsStr, callback)
            } finally {
                //完成当前桥的调用
                Profiler.onBridgeInvokeEnd(bridgeContext)
            }
        }
    }
}
