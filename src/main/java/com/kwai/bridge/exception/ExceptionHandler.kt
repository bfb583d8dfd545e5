package com.kwai.bridge.exception

import com.kwai.bridge.context.InnerBridgeContext

/**
 * 负责异常处理，如果处理了全局异常，则会回调给invoke的回调方，如果不处理则并不会回调
 *
 */
fun interface ExceptionHandler {
    /**
     * @param exception 外层异常
     * 返回 true 表示处理了异常，会回调给 Callback,false表示不处理异常，则不会回调给Callback
     */
    fun handle(context: InnerBridgeContext, @ErrorCode errorCode: Int, exception: Exception): Boolean
}
