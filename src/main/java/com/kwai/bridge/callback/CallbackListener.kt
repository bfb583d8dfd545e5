/*
 * Observer told of bridge callback successes and errors, each paired with its bridge context.
 */
package com.kwai.bridge.callback

import android.os.Bundle
import com.kwai.bridge.context.InnerBridgeContext

interface CallbackListener {
    fun onSuccess(bridgeContext: InnerBridgeContext, data: Any?)

    fun onError(bridgeContext: InnerBridgeContext, errorCode: Int, errorMessage: String?, data: Bundle?)
}
