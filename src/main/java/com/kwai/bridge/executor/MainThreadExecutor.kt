/*
 * Runs a bridge method on the Android main thread, with the same profiling and error handling as a
 * direct call; from any other thread the work is posted to a main-looper Handler and execute
 * returns before it runs.
 */
package com.kwai.bridge.executor

import android.os.Handler
import android.os.Looper
import com.kwai.bridge.BridgeCallback
import com.kwai.bridge.BridgeMethod
import com.kwai.bridge.context.BridgeCallContext
import com.kwai.bridge.profiler.BridgeProfiler

internal class MainThreadExecutor: BridgeExecutor {
    private val handler:Handler = Handler(Looper.getMainLooper())
    override fun <T> execute(
        bridgeContext: BridgeCallContext,
        bridge: BridgeMethod<T>,
        paramsStr: String,
        callback: BridgeCallback<T>?
    ) {
        runOnMainThread(Runnable {
            val profiler = BridgeProfiler
            profiler.startExecute(bridgeContext)
            try {
                bridge.invoke(resolveContext(bridgeContext, bridge), paramsStr, callback)
            } catch (e: Exception) {
                handleInvokeError(e, bridgeContext, paramsStr, callback)
            } finally {
                profiler.endExecute(bridgeContext)
            }
        })
    }

    private fun runOnMainThread(runnable: Runnable) {
        // Comparing loopers tells whether this is the main thread; running inline there keeps
        // main-thread calls synchronous.
        if (Looper.myLooper() == Looper.getMainLooper()) {//已经在主线程上了，则直接执行
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }
}
