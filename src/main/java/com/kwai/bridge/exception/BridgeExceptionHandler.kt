/*
 * Decides whether a bridge failure is rethrown or passed to a configured handler. handleException
 * records the exception on the context, then rethrows if Bridge2 has no config or isThrowOnError
 * is set, and otherwise asks the config's exceptionHandler. handleWithDefaultContext builds an
 * empty context from the config's defaultContext and sends it through handleException.
 */
package com.kwai.bridge.exception

import com.kwai.bridge.Bridge2
import com.kwai.bridge.context.BridgeContext2

object BridgeExceptionHandler {

    /**
     * 根据 BridgeContext 处理异常
     *
     * @return 是否要回调报错
     * @throws Exception 如果不想回调报错，就会重新 throw
     */
    fun handleException(
        context: BridgeContext2,
        errorCode: Int,
        exception: Exception
    ): Boolean {
        // Only the first exception is kept, so later failures in the same call never overwrite it.
        if (context.exception == null) {
            context.exception = exception
        }
        val config = Bridge2.instance.config
        if (config == null || config.isThrowOnError) {
            // 未配置或配置要求抛出时直接throw出去
            throw exception
        }

        // When no exceptionHandler is configured, this returns true, so the error is reported
        // through the callback.
        return Bridge2.instance.config?.exceptionHandler?.handleException(
            context,
            errorCode,
            exception
        ) ?: true
    }

    /**
     * This requires Bridge2 config to be set before the call.
     */
    fun handleWithDefaultContext(exception: Exception): Boolean {
        // 生成一个新的Bridge Context用来上报报错
        val bridgeContext = BridgeContext2(
            queue = null,
            defaultBridgeContext = Bridge2.instance.config!!.defaultContext,
            paramsString = "",
            jsonCallback = "",
            bridgeName = ""
        )
        return handleException(
            context = bridgeContext,
            errorCode = ErrorCode.UN_KNOWN,
            exception = exception
        )
    }

}
