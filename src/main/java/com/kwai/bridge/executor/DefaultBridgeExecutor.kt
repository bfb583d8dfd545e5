/*
 * Runs the bridge synchronously on the calling thread, bracketed by Profiler start and end events;
 * the end event sits in finally so it fires even when dealException rethrows.
 */
package com.kwai.bridge.executor

import com.kwai.bridge.Bridge
import com.kwai.bridge.Callback
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.profiler.Profiler

/**
 * 默认的bridge调度器，
 * invoke方法执行的线程和调用invoke方法的线程一致
 */
class DefaultBridgeExecutor : BridgeExecutor {
    override fun <T> execute(bridgeContext: InnerBridgeContext, bridge: Bridge<T>, paramsStr: String, callback: Callback<T>?) {
        Profiler.onBridgeInvokeStart(bridgeContext)
        try {
            bridge.invoke(getInputBridgeContext(bridgeContext, bridge), paramsStr, callback)
        } catch (e: Exception) {
            // Exceptions rethrown here reach the caller of execute directly.
            dealException(e, bridgeContext, paramsStr, callback)
        } finally {
            //完成当前桥的调用
            Profiler.onBridgeInvokeEnd(bridgeContext)
        }
    }
}
