/*
 * Wraps a Callback so that each success or error first goes to the globally configured callback
 * listener, along with the bridge context, and then to the wrapped callback.
 */
package com.kwai.bridge.callback

import android.os.Bundle
import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.Callback
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.exception.ExceptionManager

class CallbackAdapter<T>(val bridgeContext: InnerBridgeContext, val callback: Callback<T>) : Callback<T> {
    override fun onError(errorCode: Int, errorMessage: String?, data: Bundle?) {
        // An Exception thrown by the listener is handed to the global exception handler, so it
        // cannot stop the wrapped callback from running.
        try {
            BridgeCenter.config?.callbackListener?.onError(bridgeContext, errorCode, errorMessage, data)
        } catch (e: Exception) {
            ExceptionManager.handleGlobalException(e)
        }

        callback.onError(errorCode, errorMessage, data)
    }

    override fun onSuccess(data: T?) {
        try {
            BridgeCenter.config?.callbackListener?.onSuccess(bridgeContext, data)
        } catch (e: Exception) {
            ExceptionManager.handleGlobalException(e)
        }

        callback.onSuccess(data)
    }
}
