/*
 * Runs a bridge method synchronously on the caller's thread, wrapped in profiler start and end
 * marks.
 */
package com.kwai.bridge.executor

import com.kwai.bridge.BridgeCallback
import com.kwai.bridge.BridgeMethod
import com.kwai.bridge.context.BridgeCallContext
import com.kwai.bridge.profiler.BridgeProfiler

internal class DirectExecutor : BridgeExecutor {
    override fun <T> execute(
        bridgeContext: BridgeCallContext,
        bridge: BridgeMethod<T>,
        paramsStr: String,
        callback: BridgeCallback<T>?
    ) {
        val profiler = BridgeProfiler
        profiler.startExecute(bridgeContext)
        try {
            bridge.invoke(resolveContext(bridgeContext, bridge), paramsStr, callback)
        } catch (e: Exception) {
            // Exceptions from invoke go to handleInvokeError rather than to the caller.
            handleInvokeError(e, bridgeContext, paramsStr, callback)
        } finally {
            // endExecute runs even if invoke or the error handler throws, so profiler marks stay
            // paired.
            profiler.endExecute(bridgeContext)
        }
    }
}
