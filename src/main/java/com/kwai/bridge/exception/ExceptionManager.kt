/*
 * Records bridge failures on the context, then either rethrows them or passes them to the
 * configured handler, whose answer decides whether the caller's callback is told.
 */
package com.kwai.bridge.exception

import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.context.InnerBridgeContext

/**
 * 异常管理器
 */
object ExceptionManager {
    fun handleException(context: InnerBridgeContext, @ErrorCode errorCode: Int, exception: Exception): Boolean {
        if (context.throwable == null) {
            context.throwable = exception
        }
        // debug环境会将之前的异常抛出
        val config = BridgeCenter.config
        // Rethrows when the config is null or debug is on, so only an explicit non-debug config
        // reaches the handler; a missing handler counts as handled.
        if (config?.debug != false) {
            throw exception
        }

        val handler = BridgeCenter.config?.exceptionHandler
        return handler?.handle(context, errorCode, exception) ?: true
    }

    fun handleGlobalException(exception: Exception): Boolean {
        val context = BridgeCenter.config!!
        val bridgeContext = InnerBridgeContext(
            null,
            context.globalContext,
            "",
            "",
            ""
        )
        return handleException(bridgeContext, ErrorCode.UN_KNOWN, exception)
    }
}
