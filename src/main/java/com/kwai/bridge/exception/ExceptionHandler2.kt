/*
 * Contract for a pluggable handler that decides whether a bridge failure is reported through the
 * callback.
 */
package com.kwai.bridge.exception

import com.kwai.bridge.context.BridgeContext2

/**
 * Bridge 执行过程中的异常处理
 */
interface ExceptionHandler2 {

    fun handleException(
        context: BridgeContext2,
        @ErrorCode errorCode: Int,
        exception: Exception
    ): Boolean

}
