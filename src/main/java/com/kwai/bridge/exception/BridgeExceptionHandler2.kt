/*
 * Records a bridge error on its call context, then either rethrows it or passes it to the
 * configured exceptionHandler, whose result is returned, or true when no handler is set.
 */
package com.kwai.bridge.exception

import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.context.BridgeCallContext

object BridgeExceptionHandler2 {

    fun dispatchException(context: BridgeCallContext, errorCode: Int, exception: Exception): Boolean {
        if (context.error == null) {
            context.error = exception
        }
        //没有配置或配置要求抛出时直接抛出
        if (BridgeCenter.config?.throwException != false) {
            throw exception
        }
        val dispatch = BridgeCenter.config?.exceptionHandler
        return dispatch?.handle(context, errorCode, exception) ?: true
    }

    fun reportException(exception: Exception): Boolean {
        val context = BridgeCenter.config!!.defaultBridgeContext
        return dispatchException(BridgeCallContext(null, context, "", "", ""), -1, exception)
    }
}
