/*
 * Defines how a bridge call is dispatched: implementations run Bridge.invoke with the context
 * chosen by getInputBridgeContext and send any thrown exception to dealException. dealException
 * turns a failure into a callback error, either directly from a BridgeInvokeException or through
 * ExceptionManager as INVOKE_ERROR.
 */
package com.kwai.bridge.executor

import com.kwai.bridge.Bridge
import com.kwai.bridge.Callback
import com.kwai.bridge.LazyBridge
import com.kwai.bridge.MethodBridge
import com.kwai.bridge.context.BridgeContext
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.exception.BridgeInvokeException
import com.kwai.bridge.exception.ErrorCode
import com.kwai.bridge.exception.ExceptionManager
import java.lang.reflect.InvocationTargetException

/**
 * 负责 invoke 执行调度
 */
interface BridgeExecutor {

    /**
     * @param bridgeContext bridge上下文
     * @param bridge bridge
     * @param paramsStr 参数
     * @param callback 回调
     *
     * 调用 [com.kwai.bridge.Bridge.invoke]，方法。可以通过 [com.kwai.bridge.config.InvokeConfig] 进行配置
     */
    fun <T> execute(bridgeContext: InnerBridgeContext, bridge: Bridge<T>, paramsStr: String, callback: Callback<T>?)

    /**
     * 获取真正调用[Bridge]方法，的上下文
     *  一般地，如果[Bridge]的invoke方法实现里面，可能会将上下文默默的传到其他的[Bridge]，那么此时的[BridgeContext]是被拦截的[BridgeContext]
     *  但是如果是通过[Bridge.invoke]调用的方法，或者lambda表达式形式的[Bridge]，那么实际调用[Bridge]的bridgeContext，就是原始的[BridgeContext]
     *
     *  @param bridgeContext 完整的bridge上下文
     *  @return BridgeContext 真正传递给bridge的上下文
     */
    fun <T> getInputBridgeContext(bridgeContext: InnerBridgeContext, bridge: Bridge<T>): BridgeContext {
        return when (bridge) {
            is MethodBridge, is LazyBridge -> bridgeContext
            else -> bridgeContext.getInvokedBridgeContext()
        }
    }

    fun <T> dealException(
        e: Exception,
        bridgeContext: InnerBridgeContext,
        paramsStr: String,
        callback: Callback<T>?
    ) {
        var exception: Throwable = e
        // Reflective calls wrap the bridge's own exception, so it is unwrapped before the type
        // checks below.
        if (e is InvocationTargetException) {
            exception = e.targetException
        }
        // A BridgeInvokeException is an expected failure: its code, message and extra go straight
        // to the callback, skipping ExceptionManager.
        if (exception is BridgeInvokeException) {
            callback?.onError(exception.errorCode, exception.errorMessage, exception.extra)
            return
        }
        val invokeConfig = bridgeContext.invokeConfig
        // With dealInvokeException off, the unwrapped exception propagates to whoever called
        // execute; a null invokeConfig means it is handled here.
        if (invokeConfig != null && !invokeConfig.dealInvokeException) {
            throw exception
        }
        val outEx = RuntimeException(
            "invoke error ${bridgeContext.nameSpace}.${bridgeContext.methodName} with " +
                    "paramsStr: $paramsStr errorMsg: ${exception.message}", exception
        )
        // The callback gets INVOKE_ERROR only when handleException returns true; in debug that
        // call throws first.
        if (ExceptionManager.handleException(bridgeContext, ErrorCode.INVOKE_ERROR, outEx)) {
            callback?.onError(ErrorCode.INVOKE_ERROR, null, null)
        }
    }
}
